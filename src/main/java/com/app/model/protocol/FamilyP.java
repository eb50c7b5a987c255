package com.app.model.protocol;

/** A family (guild) a search found; no screen of the app searches families yet. */
public class FamilyP extends BaseProtocol {
}
