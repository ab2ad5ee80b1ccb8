// Stand-in for com.app.common's ImageModel: an image model type the program hands to Glide; it carries nothing.
package com.app.common.image.model;

public class ImageModel {
}
