/*
 * Checked exception type that adds no fields, constructors or methods.
 */
package com.vivo.ic.minidownload;

public class DownloadException extends Exception
{
}
