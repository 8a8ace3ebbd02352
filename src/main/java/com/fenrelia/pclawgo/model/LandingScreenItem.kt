/*
 * One landing-screen entry: an id, a label and an integer image reference, all set through the
 * constructor.
 */
package com.fenrelia.pclawgo.model

class LandingScreenItem {
    var id: Int = 0
    var label: String
    var drawableImage: Int = 0

    constructor(id: Int, label: String, drawableImage: Int) {
        this.id = id
        this.label = label
        this.drawableImage = drawableImage
    }
}
