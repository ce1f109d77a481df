/*
 * IOException whose message joins the object kind, a colon, the check's result type and the
 * checked path.
 */
package com.sollerel.bridge.common;

import java.io.IOException;

public class InvalidPathException extends IOException {

  public InvalidPathException(String inObject, PathCheckResult inResult) {
    super(inObject + ":" + inResult.getResultType() + " " + inResult.getBaseFile().getPath());
  }

}
