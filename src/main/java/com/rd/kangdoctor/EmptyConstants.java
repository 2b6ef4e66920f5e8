/*
 * Final class with no members, holding no constants or behaviour.
 */
package com.rd.kangdoctor;

public final class EmptyConstants {

}
