package com.app.model.protocol;

/** A host's details as the server describes them. */
public class AnchorDetailP extends BaseProtocol {
}
