/*
 * Stand-in for the dm7 ZBar scanner's Result: the text of a code that was read.
 */
package me.dm7.barcodescanner.zbar;

public class Result {
    private String contents;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
