/*
 * Product editions; Edition only ever assigns EDITION_FREE or EDITION_PRO.
 */
package com.tornevik.wificonsole.system;

public enum Edition2 {
	EDITION_FREE,
	EDITION_PRO,
	EDITION_PREMIUM
}
