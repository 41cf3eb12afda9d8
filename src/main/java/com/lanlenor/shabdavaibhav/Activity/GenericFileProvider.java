/*
 * Empty FileProvider subclass that adds no behaviour of its own.
 */
package com.lanlenor.shabdavaibhav.Activity;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
