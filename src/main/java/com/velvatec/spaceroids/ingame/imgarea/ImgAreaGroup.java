/*
 * Declares an empty class with no fields or methods.
 */
package com.velvatec.spaceroids.ingame.imgarea;

public class ImgAreaGroup {
}
