/*
 * Declares a class with no fields or methods.
 */
package com.teltavo.hlgy.pojo;

public class HlgyAddress {
}
