// Stand-in for the FaceUnity renderer SDK (com.faceunity.core.entity.FUBundleData): a bundle file
// handed to the renderer, recorded by its path.
package com.faceunity.core.entity

class FUBundleData(val path: String)
