/**
 * Type of GameCanvas.dialogState, which nothing calls.
 */
public class Popup {
}
