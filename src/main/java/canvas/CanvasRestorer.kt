package canvas

/** Restores [canvas] to the save count [canvasState]; the other arguments are not used. */
fun restoreCanvas(
    topX: Int,
    canvas: android.graphics.Canvas,
    canvasState: Int,
    detailRightGraphMargin: Int
) {
    // Pops every save made after canvasState; a count below 1 throws.
    canvas.restoreToCount(canvasState)
}
