/*
 * Path-check failure for a file, tagged "File" in the message.
 */
package com.sollerel.bridge.common;

public class InvalidFilePathException extends InvalidPathException {

  public InvalidFilePathException(PathCheckResult inResult) {
    super("File", inResult);
  }

}
