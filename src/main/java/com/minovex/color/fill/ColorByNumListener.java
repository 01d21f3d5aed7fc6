package com.minovex.color.fill;

/**
 * What FillColorImageView reports while the user fills by number.
 */
public interface ColorByNumListener {
    void onNoBlockSelected();

    /**
     * True refuses a tap while earlier fills are still queued.
     */
    boolean interceptWhenBusy();

    void onFillStart();

    void onBlockProgress(int blockNo, int filled, int total, int area);

    void onTotalProgress(int completedBlocks, int blockCount);

    void onFillWrong(int x, int y);

    void onColorState(boolean found, int area);
}
