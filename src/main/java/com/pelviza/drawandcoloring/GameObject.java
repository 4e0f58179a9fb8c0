package com.pelviza.drawandcoloring;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * One stroke or shape on the canvas: its colour, line width, shape type and points.
 */
public class GameObject
{
	Color color;
	int lw;
	int shape;
	Array<Vector2> pos = new Array<Vector2>();
	// Width and height of a rectangle.
	int rw, rh;
	// Radius of a circle or triangle.
	float radius;
}
