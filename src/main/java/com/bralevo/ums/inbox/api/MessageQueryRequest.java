package com.bralevo.ums.inbox.api;

import java.util.List;

/** A message store query: its criteria, ordering and pagination included. */
public class MessageQueryRequest {
    private List<Criteria> criterias;

    public MessageQueryRequest withCriterias(List<Criteria> criterias) {
        this.criterias = criterias;
        return this;
    }
}
