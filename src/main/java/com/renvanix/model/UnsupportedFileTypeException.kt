/*
 * Checked IOException carrying only a caller-supplied message.
 */
package com.renvanix.model

import java.io.IOException

class UnsupportedFileTypeException(message: String) : IOException(message)
