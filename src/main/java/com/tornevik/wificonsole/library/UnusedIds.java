/*
 * Declares no members, so it offers no ids or behaviour to look up.
 */
package com.tornevik.wificonsole.library;

public final class UnusedIds {
}
