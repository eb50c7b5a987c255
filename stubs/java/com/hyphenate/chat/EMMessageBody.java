/*
 * Stand-in for the Hyphenate IM SDK, which can't be had here: the base of a message's body in
 * this in-memory IM service.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
