/*
 * Empty package-private base type that Alml extends.
 */
package com.renvanix.wrapper.alml;

abstract class AlmlBase {
}
