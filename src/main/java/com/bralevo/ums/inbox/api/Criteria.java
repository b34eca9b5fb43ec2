package com.bralevo.ums.inbox.api;

/** One condition of a message store query: a field, an operator and its value as text. */
public class Criteria {
    private MessageField field;
    private Operator operator;
    private String value;

    public Criteria withField(MessageField field) {
        this.field = field;
        return this;
    }

    public Criteria withOperator(Operator operator) {
        this.operator = operator;
        return this;
    }

    public Criteria withValue(String value) {
        this.value = value;
        return this;
    }

    public enum Operator {
        EQUAL, NOT_EQUAL, ORDER_BY
    }
}
