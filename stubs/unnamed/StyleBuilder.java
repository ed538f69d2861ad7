// Stand-in for a host camera app type (the host app can not be had here): the values of one
// toolbar or action-bar style, as the mod's style functions set them.
package unnamed;

public class StyleBuilder {
    public int height, backgroundColor, alpha, splitBackgroundColor, titleOffset, textColor, bottomMargin;
    public int shadowAlpha, shadowColor, endPadding, startPadding, topPadding, elevation, maxHeight, levelAlpha;
    public int backgroundDrawable, iconOffset, insetStart, insetEnd, insetBottom, insetAlpha;
    public boolean bordered;
    // the toolbar's names
    public int size, accentColor, backgroundAlpha, borderWidth, borderColor, cornerRadius, paddingStart;
    public int paddingTop, paddingBottom, margin, iconRes, iconTint;
    public boolean shadowEnabled, iconTinted;

    public void setHeight(int v) { height = v; }
    public void setBackgroundColor(int v) { backgroundColor = v; }
    public void setAlpha(int v) { alpha = v; }
    public void setSplitBackgroundColor(int v) { splitBackgroundColor = v; }
    public void setTitleOffset(int v) { titleOffset = v; }
    public void setTextColor(int v) { textColor = v; }
    public void setBottomMargin(int v) { bottomMargin = v; }
    public void setBordered(boolean v) { bordered = v; }
    public void setShadowAlpha(int v) { shadowAlpha = v; }
    public void setShadowColor(int v) { shadowColor = v; }
    /** Drops the shadow set so far. */
    public void clearShadow() { shadowAlpha = 0; shadowColor = 0; }
    public void setEndPadding(int v) { endPadding = v; }
    public void setStartPadding(int v) { startPadding = v; }
    public void setTopPadding(int v) { topPadding = v; }
    public void setElevation(int v) { elevation = v; }
    public void setMaxHeight(int v) { maxHeight = v; }
    public void setLevelAlpha(int v) { levelAlpha = v; }
    public void setBackgroundDrawable(int v) { backgroundDrawable = v; }
    public void setIconOffset(int v) { iconOffset = v; }
    public void setInsetStart(int v) { insetStart = v; }
    public void setInsetEnd(int v) { insetEnd = v; }
    public void setInsetBottom(int v) { insetBottom = v; }
    public void setInsetAlpha(int v) { insetAlpha = v; }

    public void setSize(int v) { size = v; }
    public void setAccentColor(int v) { accentColor = v; }
    public void setBackgroundAlpha(int v) { backgroundAlpha = v; }
    public void setBorderWidth(int v) { borderWidth = v; }
    public void setBorderColor(int v) { borderColor = v; }
    public void setCornerRadius(int v) { cornerRadius = v; }
    public void setShadowEnabled(boolean v) { shadowEnabled = v; }
    public void setPaddingStart(int v) { paddingStart = v; }
    public void setPaddingTop(int v) { paddingTop = v; }
    public void setPaddingBottom(int v) { paddingBottom = v; }
    public void setMargin(int v) { margin = v; }
    public void setIconRes(int v) { iconRes = v; }
    public void enableIconTint() { iconTinted = true; }
    public void setIconTint(int v) { iconTint = v; }
}
