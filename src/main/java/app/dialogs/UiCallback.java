package app.dialogs;

// Interface without members
public interface UiCallback {
}
