package layer

/** Where one decoration layer (a sticker resource) sits on the room preview, as fractions of its size. */
class LayerItem {
    var resourceId: Long = 0
    var x: Float = 0.1f
    var y: Float = 0.1f
    var scale: Float = 1f
}
