/*
 * Base for error payloads that pair a numeric error code with a readable message and the command
 * it relates to. The constructors derive message from ErrorCode, turning the number into that
 * constant's name. After that, the public fields can be read or overwritten through the getters
 * and setters, which do no checks and recompute nothing.
 */
package com.bralevo.system.common.types.api.error;

import com.bralevo.core.common.types.api.IError;

public abstract class BaseError implements IError {

    public int errorCode;
    public String message;
    public long commandCode;
    public String commandName;

    /**
     * Short form for errors not tied to a command: commandCode becomes 0 and commandName becomes
     * null.
     */
    public BaseError(int errorCode) {
        this(errorCode, 0, null);
    }

    public BaseError(int errorCode, int commandCode, String commandName) {
        this.errorCode = errorCode;
        this.commandCode = commandCode;
        this.commandName = commandName;

        // Unknown codes map to ERR_UNKNOWN_ERROR_CODE, so message is never null here. For example,
        // code 2 gives "ERR_ILLEGAL_PASSWORD", 12 gives "ERR_JACKPOTBALANCE" and 999 gives
        // "ERR_UNKNOWN_ERROR_CODE".
        ErrorCode error = ErrorCode.get(errorCode);
        message = error.name();
    }

    /**
     * @return the commandCode
     */
    public long getCommandCode() {
        return commandCode;
    }

    /**
     * @return the commandName
     */
    public String getCommandName() {
        return commandName;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * @param commandCode
     *            the commandCode to set
     */
    public void setCommandCode(long commandCode) {
        this.commandCode = commandCode;
    }

    /**
     * @param commandName
     *            the commandName to set
     */
    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    @Override
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BaseError [errorCode=").append(errorCode).append(", message=").append(message)
                .append(", commandCode=").append(commandCode).append(", commandName=").append(commandName).append("]");
        
        return builder.toString();
    }

}
