/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelveria.game.fd.two.util;

class Placeholder {
}
