/*
 * Declares no members, so implementing it adds nothing to a class.
 */
package com.calneno.ggapi;

public interface GConst {
}
