/*
 * Holds one textmessage table row, as read and written by the repository.
 */
package com.valdanix.backend.entity;

public class TextMessage {
    public int _Id;
    public String guid;
    public String phonenumber;
    public String message;
    public int status;
    public String datesent;
    public String errorMessage;
}
