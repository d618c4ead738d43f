/*
 * A Warior subclass with no members of its own, inheriting everything unchanged.
 */
package com.meldemex.war;

public class Soldat extends Warior{
}
