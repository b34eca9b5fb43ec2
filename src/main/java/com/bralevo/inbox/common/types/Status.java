package com.bralevo.inbox.common.types;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * Response status object.
 * <p/>
 * Response status object is returned in each response to inform a consumer code and if applicable, textual
 * representation of an error.
 */
@Data
public class Status {

    public Code code; // response code
    public String text; // error text

    /**
     * The OK default is looked up through fromValue. That relies on CONSTANTS being filled when
     * Code is initialised.
     */
    public Status() {
        this.code = Code.fromValue("ok");
    }

    public enum Code {

        // no error, request successfully accepted
        OK("ok"),

        // application-level errors
        ERR_PARSE("err_parse"), // protocol fields parsing and format error
        ERR_VALIDATION("err_validation"), // fields format validation error (or missing data)
        ERR_SYSTEM("err_system"), // generic server-side error
        /**
         * A dotted value shares the prefix of a broader code, for example err_auth.bad_ip with
         * err_auth. The full dotted text is the wire value.
         */
        ERR_SYSTEM_INVALID_FLOW("err_system.invalid_flow"), // invalid applications service usage flow detected
        ERR_AUTH("err_auth"), // user authentication error (user/password mismatch or user does not exist)
        ERR_AUTH_ACCOUNT_FROZEN("err_auth.account_frozen"), // user account is frozen
        ERR_AUTH_CREDENTIALS("err_auth.credentials"), // user credentials problem
        ERR_AUTH_ACCOUNT_CLOSED("err_auth.account_closed"), // user account closed
        ERR_AUTH_ACCOUNT_BLOCKED("err_auth.account_blocked"), // user account is blocked
        ERR_AUTH_BAD_IP("err_auth.bad_ip"), // auth from an incorrect IP address
        ERR_SESSION_VALIDATION("err_session_validation"), // user session validation (reset) error
        ERR_RESPONSIBLE_GAMING("err_responsible_gaming"), // a user wants to deposit more than defined responsible gaming rules
        ERR_PSWD_CHANGE_WEAK("err_pswd_change.weak"), // a user wants to change password but used a weak new password
        ERR_PSWD_CHANGE_REPEATS("err_pswd_change.repeats"), // a user wants to change password but used a consecutive repeating characters in a new password
        ERR_PSWD_CHANGE_LENGTH("err_pswd_change.length"), // a user wants to change password but new password is too short or too long
        ERR_PSWD_CHANGE_SAME("err_pswd_change.same"), // a user wants to change password but old and new passwords are equals
        ERR_REFERRAL("err_referral"), // general error related to referral program
        ERR_CONFIRMATION_FEE("err_confirmation.fee"), // user confirmation is required due to payment operation fee
        ERR_CONFIRMATION_CURRENCY_CONVERSION("err_confirmation.currency_conversion"), // user confirmation is required due to payment operation currency conversion
        ERR_CONFIRMATION_DEPOSIT("err_confirmation.deposit"), // user confirmation is required due to replacing existing deposit method
        ERR_CONFIRMATION_LOSE_BONUS("err_confirmation.lose_bonus"), // user confirmation is required due to possible bonus loss when payout
        ERR_CONFIRMATION_TAX("err_confirmation.tax"), // user confirmation is required due to possible fees or bank commission
        ERR_PAYMENTS("err_payments"), // payment service errors
        ERR_APP_AUTH("err_app.auth"), // app token authentication failed
        ERR_APP_DISABLED("err_app.disabled"), // application is disabled (blocked)
        ERR_APP_NOT_FOUND("err_app.not_found"); // application with token is not found

        /**
         * Filled once from values(). Wire values must stay unique, or a later constant silently
         * replaces an earlier one in the map.
         */
        public static final Map<String, Code> CONSTANTS = new HashMap<>();

        static {
            for (Code c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        public final String value;

        Code(String value) {
            this.value = value;
        }

        /**
         * JSON gets the wire string, not the constant name. ERR_AUTH_BAD_IP is written as
         * "err_auth.bad_ip".
         */
        @JsonValue
        public String value() {
            return this.value;
        }

        /**
         * The reverse of value(). The match is exact and case-sensitive, so "OK" throws. Null
         * finds no entry and throws too.
         */
        @JsonCreator
        public static Code fromValue(String value) {
            Code constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

        /**
         * String concatenation and logging show the wire value, "ok" rather than "OK". Use name()
         * to get the constant name.
         */
        @Override
        public String toString() {
            return this.value;
        }
    }
}
