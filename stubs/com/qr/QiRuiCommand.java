/*
 * Stand-in for the QiRui label printer SDK's command builder (com.qr.QiRuiCommand): only the
 * members this app calls, each handing on to the app's own com.qr.PrinterCommands, which builds
 * the printer's command lines.
 */
package com.qr;

import android.graphics.Bitmap;

public class QiRuiCommand {

    private final PrinterCommands commands = new PrinterCommands();

    /** Label width and height in mm. */
    public byte[] QiRui_CreatePage(int width, int height) {
        return commands.sizeCommand(width, height);
    }

    public byte[] QiRui_Direction(int direction, int mirror) {
        return commands.directionCommand(direction, mirror);
    }

    public byte[] QiRui_Cut(boolean on) {
        return commands.cutterCommand(on);
    }

    public byte[] QiRui_SetGap(boolean on) {
        return commands.gapCommand(on);
    }

    public byte[] QiRui_Speed(int speed) {
        return commands.speedCommand(speed);
    }

    public byte[] QiRui_Density(int density) {
        return commands.densityCommand(density);
    }

    public byte[] QiRui_Cls() {
        return commands.clearCommand();
    }

    public byte[] QiRui_DrawBox(int xStart, int yStart, int xEnd, int yEnd, int line, int radius) {
        return commands.boxCommand(xStart, yStart, xEnd, yEnd, line, radius);
    }

    /** A line of the given width and height from (x, y); the smaller side is its thickness. */
    public byte[] QiRui_DrawLine(int x, int y, int width, int height, int model) {
        if (width >= height) {
            return commands.lineCommand(x, y, x + width, y, height, model);
        }
        return commands.lineCommand(x, y, x, y + height, width, model);
    }

    public byte[] QiRui_DrawCircle(int x, int y, int diameter, int thickness) {
        return commands.circleCommand(x, y, diameter, thickness);
    }

    public byte[] QiRui_Text(int x, int y, String font, int rotation, int xm, int ym, String text) {
        return commands.textCommand(x, y, font, rotation, xm, ym, text);
    }

    public byte[] QiRui_Text(int x, int y, String font, int rotation, int xm, int ym, boolean bold, String text) {
        return commands.boldTextCommand(x, y, font, rotation, xm, ym, bold, text);
    }

    public byte[] QiRui_Textbox(int x, int y, String font, int rotation, int xm, int ym, int width, int lineSpacing, String text) {
        return commands.textBoxCommand(x, y, font, rotation, xm, ym, width, lineSpacing, text);
    }

    public byte[] QiRui_Textbox(int x, int y, String font, int rotation, int xm, int ym, int width, int lineSpacing, boolean bold, String text) {
        return commands.textBoxBoldCommand(x, y, font, rotation, xm, ym, width, lineSpacing, bold, text);
    }

    public byte[] QiRui_DrawBar(int x, int y, int codeType, int height, int readable, int rotation, int scale, String content) {
        return commands.barcodeCommand(x, y, codeType, scale, height, readable, rotation, content);
    }

    public byte[] QiRui_DrawQRCode(int x, int y, int level, int rotation, int scale, String content) {
        return commands.qrCodeCommand(x, y, level, rotation, scale, content);
    }

    public byte[] QiRui_DrawPic(int x, int y, Bitmap bitmap) {
        return commands.bitmapRawCommand(x, y, bitmap);
    }

    public byte[] QiRui_PrintPage(int sets) {
        return commands.printCommand(sets);
    }
}
