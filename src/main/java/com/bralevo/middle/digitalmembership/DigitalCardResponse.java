package com.bralevo.middle.digitalmembership;

/**
 * The card service's answer to a card request.
 */
public class DigitalCardResponse {
    public String url;
}
