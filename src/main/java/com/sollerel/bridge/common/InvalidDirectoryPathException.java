/*
 * Path-check failure for a directory, tagged "Directory" in the message.
 */
package com.sollerel.bridge.common;

public class InvalidDirectoryPathException extends InvalidPathException {

  public InvalidDirectoryPathException(PathCheckResult inResult) {
    super("Directory", inResult);
  }

}
