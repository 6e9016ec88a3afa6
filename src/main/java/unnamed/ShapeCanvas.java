/*
 * Draws an interactive quadrilateral editor on a full-screen MIDP canvas and sends every key press
 * into one of three input states: an open menu, the hint bar, or direct editing of the current
 * shape. Drawing goes through a software renderer whose pixel buffer flushBuffer copies to the
 * screen. A second buffer caches the static info-panel labels, so each frame only redraws the
 * measured values. The first paint call runs initialize, which builds the layers, buffers, menus
 * and first shape, and no frame content is drawn before that finishes. Up to ten shapes live in a
 * ring of slots, and a shared static view transform (view, scale, offset) maps shape coordinates
 * to screen pixels for the grid, shapes and selection marks.
 */
package unnamed;

import MG.MathGraph;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Keeps all canvas state in fields shared by paint and keyPressed. The key handlers mostly change
 * that state and call repaint, and paint reads it to redraw the whole screen.
 */
public final class ShapeCanvas extends Canvas
{
    /**
     * The constructor copies these into width and height, so they must be set before a ShapeCanvas
     * is built.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Top of the drawing area. setTopOffset keeps it equal to contentTop, and drawGrid uses it as
     * the first grid row.
     */
    public static int topOffset;
    /**
     * Row pitch and text size for menus and info rows. initialize replaces both for sizeOffset 1
     * (12 and 10) and for -3 (19 and 19), and keeps these defaults otherwise.
     */
    public static short lineHeight = 14;
    public static short textHeight = 13;
    /**
     * Pan distance per arrow press, set to 2 in initialize and changed by keys 9 and 3. When the
     * scale on an axis is above 1, the step on that axis is multiplied by the scale.
     */
    public static int panStep;
    /**
     * Index into the current shape's corners. For edge editing it is also the start of the edge,
     * which runs to the next corner with wrap-around.
     */
    public int selectedVertex;
    /**
     * 0 edits nothing, 1 moves the selected vertex, and 2 moves the edge that starts at it. paint
     * draws the matching marker, and keyPressed picks pressAt or dragTo from this value.
     */
    public int editMode;
    /**
     * While true, the left and right arrows pick a vertex instead of moving it. FIRE in the
     * editing state toggles this flag.
     */
    public boolean selecting;
    public boolean showDiagonals;
    public static boolean enabled = false;
    public boolean showGrid;

    /**
     * Ring of ten shape slots. createShape writes the slot after currentShape, so the eleventh
     * shape overwrites the first. Unused slots stay null, and paint draws no shape or info values
     * while the current slot is null.
     */
    public Quad[] shapes;
    public int currentShape;
    /**
     * Kind used by the next createShape. The shape menu sets it from its cursor (1 to 4), and
     * initialize starts with 1.
     */
    public int shapeKind;
    /**
     * False means the static info labels must be drawn and cached in backBuffer on the next
     * non-menu paint. Every menu frame sets it false, so the labels are rebuilt after a menu
     * closes.
     */
    private boolean redrawInfo;

    public Random random;
    // menu related
    private short menuState;
    /**
     * Index into menuLabels of the open menu. menuState above it is 0 for no menu, 1 for the main
     * menu, 2 for the shape menu and 4 for the sending menu, and drawMenu maps each of these to
     * its labels.
     */
    private short menuCursor;
    private String shapeMenuTitle;
    private String optionMenuTitle;
    /**
     * Arrow triangles built in initialize. topButtons points down near the bottom bar and
     * bottomButtons points up just below the title row; each is drawn black when more rows lie in
     * its direction.
     */
    private Path topButtons;
    private Path bottomButtons;
    /**
     * Number of menu rows that fit between contentTop and the bottom bar, with each row lineHeight
     * + 1 pixels high.
     */
    private short visibleRows;
    /**
     * Index of the first menu label shown. lastScrollOffset keeps the value from the previous
     * drawMenu, so a change forces a full redraw.
     */
    private short scrollOffset;
    private short lastScrollOffset;
    /**
     * Menu state drawn last. Starting at -1 makes the first drawMenu call see a change, which
     * resets the cursor and clears the buffer.
     */
    public short lastMenuState;
    /**
     * Labels and positions of the menu being drawn; drawMenu points them at one of the three fixed
     * sets. Positions are indexed by visible row, not by label.
     */
    public String menuLabels[];
    public IntPoint menuPositions[];
    private String shapeMenuLabels[];
    private String mainMenuLabels[];
    private String drawingMenuLabels[];
    private IntPoint shapeMenuPositions[];
    private IntPoint mainMenuPositions[];
    private IntPoint drawingMenuPositions[];
    /**
     * Texts for the seven hint-bar items. hintEdges gives their horizontal pixel borders inside
     * the bar image.
     */
    private String hintLabels[];
    private IntPoint statusPosition;
    private short hintEdges[];

    /**
     * Hint item under the cursor, from 0 to helpCount - 1, with wrap-around on left and right.
     */
    private short helpCursor;
    private short helpCount;
    /**
     * Set to the hint item minus 3 when an item from 3 up is chosen. This maps items 3 to 6 onto
     * vertex edit, edge edit, new shape and the shape menu.
     */
    private int helpSelected;
    /**
     * While true, the hint bar replaces the menu bar image and arrow keys go to the hint-bar
     * handling.
     */
    private boolean helpVisible;
    /**
     * Modes of the hint bar. FIRE turns one on only when none is on, and the close keys clear all
     * three, so at most one is set at a time.
     */
    private boolean panMode;
    private boolean zoomMode;
    private boolean moveMode;
    /**
     * Gap between contentTop and the first menu row, chosen per screen size in initialize.
     */
    private int menuYOffset;
    /**
     * Makes drawMenu clear the buffer and draw all labels again. It is set whenever a menu opens
     * or closes.
     */
    private boolean menuDirty;
    /**
     * firstPaint makes the first paint run initialize. initialized holds back all further drawing
     * until initialize has built everything.
     */
    public boolean firstPaint;
    public boolean initialized;

    private int width;
    private int height;

    /**
     * First pixel row of the drawing area below the info band. contentHeight is the part left
     * above the 11-pixel bottom bar.
     */
    private int contentTop;

    public Gradient colorBackdrop;

    public Gradient colorHighlight;
    public Gradient colorLine;
    public Gradient colorBlack;
    public Gradient colorWhite;
    public Gradient colorSelected;
    public Gradient colorSelectedStrong;
    public Gradient colorSelectedSoft;
    public Gradient colorGray;

    /**
     * View transform shared with the shapes: a point maps to the screen as (x - viewX) * scaleX -
     * offsetX, and likewise for y. Zooming always changes both scales together, so they stay
     * equal.
     */
    public static double scaleX;
    public static double scaleY;

    public int centerX;
    public int centerY;
    /**
     * Chosen so that a point lying centerX, centerY from the view origin stays in place on screen
     * when the scale changes. Both are 0 at scale 1.
     */
    public static double offsetX;
    public static double offsetY;
    public static int viewX;
    public static int viewY;

    public Image backgroundImage;
    public Image menuBarImage;
    public Image waitImage;
    public Image quadImage;

    /**
     * Distance from the centre of the hint bar image to its left edge. It turns hintEdges into
     * screen x positions.
     */
    public int pivotOffset;
    /**
     * Scene holding the four layers; initialize hands it to the renderer through setScene.
     */
    public DefaultStyle layerManager;
    public CachedTextRenderer textLayer;
    public PathLayer mainLayer;
    public PathLayer backgroundLayer;
    public PathLayer overlayLayer;

    /**
     * One Path object passed to every shape constructor, so all shapes receive the same instance.
     */
    public Path drawingBuffer;
    /**
     * canvasBuffer is the buffer given to the renderer. backBuffer keeps a copy taken right after
     * the static info labels are drawn, so paint can restore those labels with one array copy.
     */
    public PixelBuffer canvasBuffer;
    public PixelBuffer backBuffer;
    public FontFace textFace;
    public BoxSprite renderer;

    /**
     * Top-left corner of the renderer viewport in screen pixels, used by updateViewport. This
     * class leaves both at their default of 0.
     */
    public int originX;
    public int originY;

    /**
     * Origins of the three info rows, with y at 15 plus one, two and three line heights. They use
     * the same 256-per-pixel units as the paths.
     */
    private IntPoint row0Position;
    private IntPoint row1Position;
    private IntPoint row2Position;

    private int contentHeight;

    /**
     * Sets state and colors only. The renderer, layers, buffers and menus are built later by
     * initialize on the first paint.
     */
    public ShapeCanvas()
    {
        editMode = 0;
        selecting = false;
        showDiagonals = false;
        showGrid = true;

        currentShape = 0;

        redrawInfo = false;

        menuState = 0;
        menuCursor = 0;
        shapeMenuTitle = new String("Select a shape:");
        optionMenuTitle = new String("Select an option:");

        lastMenuState = -1;

        drawingMenuLabels = null;


        helpCursor = 0;
        helpCount = 7;
        helpSelected = 0;
        helpVisible = false;
        panMode = false;
        zoomMode = false;
        moveMode = false;

        menuDirty = true;

        firstPaint = true;
        initialized = false;

        // Copied from the statics, so every size-dependent value here and in initialize uses the
        // screen size known at construction.
        width = screenWidth;
        height = screenHeight;


        colorBackdrop = new Gradient(0x996AAAFF);

        colorHighlight = new Gradient(0xFF006EB9);
        colorLine = new Gradient(0xFF6376C2);
        colorBlack = new Gradient(0xFF000000);
        colorWhite = new Gradient(0xFFFFFFFF);
        colorSelected = new Gradient(0xAAFF0000);
        colorSelectedStrong = new Gradient(0xAAFFFF00);
        colorSelectedSoft = new Gradient(0x88FFFF00);
        colorGray = new Gradient(0xFFAAAAAA);

        textFace = ThemeFactory.getFont();

        setFullScreenMode(true);

        random = new Random();
        
        // A failed load is ignored here.
        try
        {
            waitImage = Image.createImage("/MG/wait.gif");
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Redraws the whole screen on each call. Fixed bands are drawn straight onto the Graphics.
     * With a menu open it draws the menu and returns early. Otherwise it restores the cached info
     * labels, then draws the hint or menu bar, the info values, grid, shape and selection marker
     * into the renderer buffer, and finally flushes that buffer over the screen.
     */
    public final void paint(Graphics mmGraphics)
    {
        // initialize runs at most once, inside the first paint, so it can draw the wait image on
        // the Graphics it receives.
        if (firstPaint)
        {
            firstPaint = false;
            initialize(mmGraphics);
        }
        // only draw stuff if everything is loaded
        if (initialized)
        {
            // The clip leaves out the 11-pixel bottom bar while the header and info band are
            // filled.
            mmGraphics.setClip(0,0,width,height-11);
            mmGraphics.setColor(0x8BBCE6);
            // Header strip of 16 rows with a lighter line at row 16. The background image is then
            // drawn over it from the top-left corner.
            mmGraphics.fillRect(0,0, width, 16);
            mmGraphics.setColor(0xAFD0ED);
            mmGraphics.drawLine(0, 16, width, 16);

            mmGraphics.drawImage(backgroundImage, 0, 0, Graphics.TOP|Graphics.LEFT);

            mmGraphics.setClip(0, 0, width, height - 11);
            mmGraphics.setColor(0xFFFFFF);
            // Fills the drawing area from contentTop down. The height given is larger than needed
            // and the clip cuts it.
            mmGraphics.fillRect(0, contentTop, width, (height - 11));
            mmGraphics.setColor(0x006EB9);
            // Fills the info band between row 17 and the separator at contentTop - 1. With
            // lineHeight 14 and contentTop 60 that is (60 - 16) - 2 = 42 rows.
            mmGraphics.fillRect(0, 17, width, (contentTop-16)-1-1);
            // In a menu, the bottom bar shows the menu bar image and drawMenu does the rest, so
            // returning here skips the info panel and the shape. Setting redrawInfo false makes
            // the static labels and highlight band be drawn and cached again on the next non-menu
            // frame.
            if (menuState > 0)
            {
                mmGraphics.setClip(0, 0, width, height);
                mmGraphics.setColor(0xEDEDED);
                mmGraphics.fillRect(0, height - 11, width, 11);
                mmGraphics.drawImage(menuBarImage, width / 2, height - 11, Graphics.TOP|Graphics.HCENTER);

                drawMenu(mmGraphics);
                redrawInfo = false;
                return;
            }

            // restore the cached info panel
            System.arraycopy(backBuffer.pixels, 0, canvasBuffer.pixels, 0,
                             backBuffer.pixels.length);

            mmGraphics.setColor(0x000000);
            mmGraphics.drawLine(0, contentTop - 1, width, contentTop - 1);

            mmGraphics.setClip(0,0,width,height);
            // The hint bar draws the hint image in place of the menu bar, highlights the current
            // item and writes that item's text at statusPosition.
            if (helpVisible)
            {
                mmGraphics.setColor(0x6AAAFF);
                mmGraphics.fillRect(0, height - 11, width, 11);
                mmGraphics.drawImage(quadImage,width / 2, height - 11, Graphics.TOP
                                    | Graphics.HCENTER);
                // Highlights the hint under helpCursor, spanning from hintEdges[helpCursor] to
                // hintEdges[helpCursor + 1]. Seven hints therefore need eight entries. The bar
                // image is centred at width / 2, and pivotOffset shifts to its left edge. Example:
                // width 176 and item 1 gives x from 88 - 64 + 15 = 39 to 88 - 64 + 34 = 58.
                backgroundLayer.setPath(
                    Path.rect((width / 2 - pivotOffset + hintEdges[helpCursor])
                              << 8, (height - 11) << 8,
                              (width / 2 - pivotOffset +
                               hintEdges[helpCursor + 1]) << 8, (height) << 8));

                // A stronger highlight shows that a mode picked from the bar is active.
                if (panMode || zoomMode || moveMode)
                {
                    backgroundLayer.pen = colorSelected;
                }
                else
                {
                    backgroundLayer.pen = colorSelectedSoft;
                }

                backgroundLayer.applyTo(renderer);
                textLayer.setOrigin(statusPosition);
                // In pan mode the item text is not written over the bar.
                if (!panMode)
                {
                    textLayer.setZoom(textHeight << 8);
                    textLayer.pen = colorBackdrop;

                    textLayer.setText(hintLabels[helpCursor].toCharArray(), 0, hintLabels[helpCursor].length());
                    textLayer.applyTo(renderer);
                }
            }
            else
            {
                mmGraphics.setColor(0xEDEDED);
                mmGraphics.fillRect(0, height - 11, width, 11);
                mmGraphics.drawImage(menuBarImage, width / 2, height - 11, Graphics.TOP
                            | Graphics.HCENTER);
            }
            mmGraphics.setColor(0, 0, 255);

            // All info-panel work needs a shape in the current slot.
            if (shapes[currentShape] != null)
            {
                // Info rows use a smaller text size than the menu. With sizeOffset 1 and
                // textHeight 10, the zoom is (10 - 2 - 1) << 8, which is 7 units.
                textLayer.setZoom((textHeight - 2 - MathGraph.sizeOffset) << 8);
                textLayer.pen = colorWhite;
                // On the first frame after redrawInfo was reset, this block draws the highlight
                // band and the fixed label text, then copies the buffer into backBuffer. Later
                // frames get these pixels back from the array copy at the top and only draw the
                // numbers.
                if (!redrawInfo)
                {
                    // draw the static labels once and cache them in the back buffer
                    mmGraphics.setClip(0, 0, width, height);

                    backgroundLayer.setPath(Path.rect(0, 17 << 8, width << 8,
                                                      (contentTop - 1) << 8));

                    backgroundLayer.pen = colorHighlight;

                    backgroundLayer.applyTo(renderer);
                    shapes[currentShape].getAngles();
                    shapes[currentShape].getEdgeLengths();

                    // The labels are padded with spaces so that the numbers drawn later in the
                    // same row fall into the gaps.
                    String lengthLine = new String(
                        "AB:        BC:        CD:        DA: ");

                    textLayer.setOrigin(row2Position);
                    textLayer.setText(lengthLine.toCharArray(), 0,
                                      lengthLine.length());
                    textLayer.applyTo(renderer);

                    String firstAngleText =
                        "<DAB:           \u00b0    <ABC:           \u00b0";

                    textLayer.setOrigin(row0Position);
                    textLayer.setText(firstAngleText.toCharArray(), 0,
                                      firstAngleText.length());
                    textLayer.applyTo(renderer);
                    String secondAngleText =
                        "<BCD:           \u00b0    <CDA:           \u00b0";

                    textLayer.setOrigin(row1Position);
                    textLayer.setText(secondAngleText.toCharArray(), 0,
                                      secondAngleText.length());
                    textLayer.applyTo(renderer);

                    // The copy is taken after the labels are drawn but before any value or shape,
                    // so restoring it gives a panel with labels only.
                    System.arraycopy(canvasBuffer.pixels, 0, backBuffer.pixels,
                                     0, canvasBuffer.pixels.length);
                    redrawInfo = true;
                }
                Vector angles = shapes[currentShape].getAngles();
                Vector edgeLengths = shapes[currentShape].getEdgeLengths();
                // Each edge length is divided by 20, the same cell size that is passed to
                // drawGrid.
                String AB = new String("" + ((Double) edgeLengths.elementAt(0)).doubleValue() / 20);
                String BC = new String("" + ((Double) edgeLengths.elementAt(1)).doubleValue() / 20);
                String CD = new String("" + ((Double) edgeLengths.elementAt(2)).doubleValue() / 20);
                String DA = new String("" + ((Double) edgeLengths.elementAt(3)).doubleValue() / 20);


                // Keeps one decimal by cutting, not rounding: 153.0 / 20 = 7.65 becomes "7.6".
                String strAB = AB.substring(0, AB.indexOf(".") + 2);
                String strBC = BC.substring(0, BC.indexOf(".") + 2);
                String strCD = CD.substring(0, CD.indexOf(".") + 2);
                String strDA = DA.substring(0, DA.indexOf(".") + 2);

                String length = new String("      "+strAB);

                // A 3-character value has a one-digit integer part, so two extra spaces keep the
                // next value under its label. Example: "7.6" is followed by 9 spaces and "12.3" by
                // 7.
                if (strAB.length() == 3)
                    length += "         "+strBC;
                else
                    length += "       "+strBC;

                if (strBC.length() == 3)
                    length += "         "+strCD;
                else
                    length += "       "+strCD;
                if (strCD.length() == 3)
                    length += "         "+strDA;
                else
                    length += "       "+strDA;

                textLayer.setOrigin(row2Position);
                textLayer.setText(length.toCharArray(), 0,
                                  length.length());
                textLayer.applyTo(renderer);

                //first text
                String angleA = roundValue((Double) angles.elementAt(0)).toString() + "000000";
                // Padding with zeros and cutting to six characters gives each angle a fixed width.
                // Example: 45.4567 comes back from roundValue as 45.4577 and shows as "45.457",
                // while 90.0 shows as "90.000".
                String first = "          " + angleA.substring(0, 6) + "    ";
                //second text
                String angleB = roundValue((Double) angles.elementAt(1)).toString() + "000000";
                // The second angle of the row is appended after a fixed gap so it sits under its
                // label. Row 0 holds angles 0 and 1, and row 1 holds angles 2 and 3.
                first += "            " + angleB.substring(0, 6);
                textLayer.setOrigin(row0Position);
                textLayer.setText(first.toCharArray(), 0, first.length());
                textLayer.applyTo(renderer);
                //first text
                String angleC = roundValue((Double) angles.elementAt(2)).toString() + "000000";
                first = "          " + angleC.substring(0, 6) + "    ";
                //second text
                String angleD = roundValue((Double) angles.elementAt(3)).toString() + "000000";

                first += "            " + angleD.substring(0, 6);
                textLayer.setOrigin(row1Position);
                textLayer.setText(first.toCharArray(), 0, first.length());
                textLayer.applyTo(renderer);
            }
            // The Graphics clip limits direct drawing, such as the grid lines, to the drawing
            // area. The clip is widened again before the renderer buffer is flushed.
            mmGraphics.setClip(0, contentTop, width, contentHeight);
            if (showGrid)
            {
                drawGrid(20, mmGraphics);
            }

            try
            {
                if (shapes[currentShape] != null)
                {
                    // These layer settings are set again on every frame because the edge marker
                    // and drawMenu change gridSize and brush.
                    mainLayer.gridSize = 768;
                    mainLayer.brush = colorLine;
                    mainLayer.pen = colorLine;
                    overlayLayer.pen = colorLine;
                    shapes[currentShape].paint(mmGraphics, overlayLayer);

                    Path mPath;
                    switch (editMode)
                    {
                        // 3072 is 12 << 8. The box is anchored 6 pixels up and left of the
                        // vertex's screen position, computed with the same transform as the shape.
                        case 1:
                            // mark the selected vertex
                            overlayLayer.setPath(Path.roundRect(
                                (int) ((shapes[currentShape].corners[selectedVertex].xPos - viewX)
                                       * scaleX - offsetX - 6.0) << 8,
                                (int) ((shapes[currentShape].corners[selectedVertex].yPos - viewY)
                                       * scaleY - offsetY - 6.0) << 8,
                                3072, 3072));
                            // The marker color shows whether the arrows currently pick a vertex or
                            // move it.
                            if (selecting)
                            {
                                overlayLayer.pen = colorSelectedStrong;
                            }
                            else
                            {
                                overlayLayer.pen = colorSelected;
                            }
                            overlayLayer.applyTo(renderer);
                            break;
                        case 2:

                            // mark the edge starting at the selected vertex
                            int start = selectedVertex;
                            // The edge runs from the selected corner to the next one and wraps to
                            // corner 0 after the last. With four corners, vertex 3 gives the edge
                            // from corner 3 to corner 0.
                            int end =
                                ((selectedVertex + 1) %
                                 shapes[currentShape].corners.length);

                            if (selecting)
                            {
                                mainLayer.brush = colorSelectedStrong;
                                mainLayer.pen = colorSelectedStrong;
                            }
                            else
                            {
                                mainLayer.brush = colorSelected;
                                mainLayer.pen = colorSelected;
                            }

                            // Set only for the edge line; the block at the top of this try puts
                            // 768 back on the next frame.
                            mainLayer.gridSize = 1792;

                            mPath = Path.line(
                                (int) (((shapes[currentShape].corners[start].xPos - viewX))
                                       * scaleX - offsetX) << 8,
                                (int) (((shapes[currentShape].corners[start].yPos - viewY))
                                       * scaleY - offsetY) << 8,
                                (int) (((shapes[currentShape].corners[end].xPos - viewX))
                                       * scaleX - offsetX) << 8,
                                (int) (((shapes[currentShape].corners[end].yPos - viewY))
                                       * scaleY - offsetY) << 8);

                            mainLayer.setPath(mPath);
                            mainLayer.applyTo(renderer);


                            break;
                        default:
                            break;
                    }

                    // The shape draws its diagonals after the blue color is set on the Graphics.
                    if (showDiagonals)
                    {
                        mmGraphics.setColor(0, 0, 255);
                        shapes[currentShape].drawGuides();
                    }
                }
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The clip is reset so the whole renderer buffer, info panel included, reaches the
            // screen.
            mmGraphics.setClip(0, 0, width, height);
            flushBuffer(mmGraphics);
        }
    }


    /**
     * Draws grid lines every size * scaleX pixels directly on the Graphics, shifted by the view
     * position so the grid moves with panning. One counter steps both the vertical lines across
     * the width and the horizontal lines down from topOffset, and the loop runs until both have
     * passed their edge. The same pitch is used on both axes. Example: size 20 at scale 2 gives a
     * 40-pixel pitch, and viewX 50 with offsetX 0 gives 100 % 40 = 20, so the vertical lines fall
     * at x = -20, 20, 60 and so on.
     */
    private void drawGrid(int size, Graphics mmGraphics)
    {
        int sizeX = (int) (size * scaleX);
        int startingXPoint = (int) (viewX * scaleX + offsetX) % sizeX;
        int startingYPoint = (int) (viewY * scaleY + offsetY) % sizeX;

        int oldColor = mmGraphics.getColor();
        
        int thex = -sizeX;
 
        // they + sizeX equals topOffset, so vertical lines start at the top of the drawing area
        // and the first horizontal line lies at topOffset - startingYPoint.
        int they = topOffset - sizeX;

        mmGraphics.setColor(0xDDDDDD);
        while (thex + sizeX - startingYPoint <= (height - topOffset) || thex + sizeX - startingXPoint <= width)
        {
            thex += sizeX;
            mmGraphics.drawLine(thex - startingXPoint, sizeX + they, thex - startingXPoint, height);
            mmGraphics.drawLine(0, sizeX + they + thex - startingYPoint, width, sizeX + they + thex - startingYPoint);
        }

        mmGraphics.setColor(oldColor);
    }


    /**
     * Adds 0.001 to a value whose fractional part has a fourth decimal of 5 or more, judged from
     * the decimal string of that fraction; other values come back unchanged. Cutting the result to
     * three decimals then gives a rounded figure. The length check skips fractions with fewer than
     * four decimals, and the small threshold skips whole numbers and negative values. Example:
     * 45.4567 has the fraction text 0.4567…, whose fourth decimal 7 qualifies, so 45.4577 is
     * returned.
     */
    private static Double roundValue(Double in)
    {
        String string;
        double value = in.doubleValue();
        value -= in.intValue();

        string = new String("" + value);
        // round up the fractional part when its fourth decimal is 5 or more
        if ((string.length() > 5) && (value>0.000000000001)&&((int) string.charAt(string.indexOf(".") + 4) >=
                                      (int) '5'))
        {
            double originalValue = Double.parseDouble(string);
            originalValue += 0.001;
            double returnVal = originalValue + in.intValue();
            Double returnObj = new Double(returnVal);
            return returnObj;
        }
        return in;
    }

    /**
     * A held key acts as repeated presses, so panning, zooming, vertex moves and menu scrolling
     * continue while the key is down.
     */
    public final void keyRepeated(int kCode)
    {
        keyPressed(kCode);
    }


    /**
     * Handles each key in one of three states, checked in order: an open menu, the hint bar, then
     * plain editing. Arrows and FIRE arrive through the game action, and other keys are matched on
     * their raw code inside each default branch. Every path ends in a repaint; the menu arrows
     * repaint and return early.
     */
    public final void keyPressed(int keyCode)
    {
        // translate to canvas constant
        int game_action = this.getGameAction(keyCode);


        System.out.println(keyCode);
        // Menu keys: up and down move the cursor with wrap-around and keep it inside the visible
        // rows by moving scrollOffset. FIRE and the other keys are handled per menu.
        if (menuState > 0)
        { // when the menu is active

            switch (game_action)
            {
                case UP:
                    if (menuCursor > 0)
                    {
                        menuCursor--;
                        if (menuCursor < scrollOffset)
                            scrollOffset--;
                    }
                    else
                    {
                        // Wrapping from the first item to the last scrolls so that the last label
                        // sits on the bottom row. Example: 6 labels and 4 visible rows give cursor
                        // 5 and scrollOffset 2. When there are more rows than labels, the offset
                        // is held at 0.
                        menuCursor = (short) (menuLabels.length - 1);
                        scrollOffset = (short) (menuLabels.length -
                                                visibleRows);
                        if (scrollOffset < 0)
                            scrollOffset = 0;
                    }
                    repaint();
                    return;
                case DOWN:
                    if (menuCursor < menuLabels.length - 1)
                    {
                        menuCursor++;
                        // Moving below the last visible row scrolls by one; wrapping past the end
                        // returns to the top.
                        if (menuCursor >= scrollOffset + visibleRows)
                            scrollOffset++;
                    }
                    else
                    {
                        menuCursor = 0;
                        scrollOffset = 0;
                    }
                    repaint();
                    return;
                // Left and right only repaint while a menu is open.
                case LEFT:
                    repaint();
                    return;
                case RIGHT:
                    repaint();
                    return;
                default:

                    // Shape menu: item 0 closes it, items 1 to 4 become shapeKind and create that
                    // shape at once, and item 5 toggles the diagonals. Each of these exits returns
                    // to the layout with three info rows.
                    if (menuState == 2)
                    { // submenu drawing shapes
                        switch (game_action)
                        {
                            // depending on item selected - service is called out
                            case FIRE:
                                if (menuCursor == 0)
                                {
                                    menuState = 0;
                                    menuDirty = true;
                                    // 17 + 3 * lineHeight + 1 leaves room for three info rows,
                                    // which is 60 pixels with lineHeight 14. Menus use the one-row
                                    // form instead, which is 32 pixels.
                                    setTopOffset(17 + 3 * lineHeight + 1);
                                }
                                else if (menuCursor >= 1 && menuCursor <= 4)
                                {
                                    menuState = 0;
                                    menuDirty = true;
                                    setTopOffset(17 + 3 * lineHeight + 1);
                                    shapeKind = menuCursor;
                                    createShape();
                                }
                                else if (menuCursor == 5)
                                {
                                    menuState = 0;
                                    menuDirty = true;
                                    setTopOffset(17 + 3 * lineHeight + 1);
                                    showDiagonals = !showDiagonals;
                                }
                                break;
                            default:
                                // Keys from the back set return to the main menu at its first
                                // item, and '#' closes the menu.
                                switch (keyCode)
                                    {
                                        case -6:
                                        case -21:
                                        case -1:
                                        case -1102:
                                        case '*':
                                            menuCursor = 0;
                                            scrollOffset = 0;
                                            menuState = 1;
                                            redrawInfo = true;
                                            setTopOffset(17 + 1 * lineHeight + 1);
                                            break;
                                        case '#':
                                            menuState = 0;
                                            menuDirty = true;
                                            setTopOffset(17 + 3 * lineHeight + 1);
                                            break;
                                        default:
                                            break;
                                    }
                            break;
                        }

                    }
                    else if (menuState == 4)
                    { // drawing submenu

                        // Sending menu: item 0 goes back to the main menu, and items 1 and 2 close
                        // the menus and show a form from MathGraph.menus.
                        switch (game_action)
                        {
                            case FIRE:
                                if (menuCursor == 0)
                                {
                                    menuState = 1;
                                }
                                else if (menuCursor == 1)
                                {
                                    menuState = 0;
                                    menuDirty = true;
                                    setTopOffset(17 + 3 * lineHeight + 1);
                                    MathGraph.display.setCurrent(MathGraph.menus.
                                                                    getSendDrawingForm());
                                }
                                else if (menuCursor == 2)
                                {
                                    menuState = 0;
                                    menuDirty = true;
                                    setTopOffset(17 + 3 * lineHeight + 1);
                                    MathGraph.display.setCurrent(MathGraph.menus.getSendQuadForm());
                                }
                                break;
                            default:
                                // Here the back keys return to the main menu, and '#' only moves
                                // the cursor to the top.
                                switch (keyCode)
                                    {
                                        case -6:
                                        case -21:
                                        case -1:
                                        case -1102:
                                        case '*':
                                            menuState = 1;
                                            break;
                                        case '#':
                                            menuCursor = 0;
                                            scrollOffset = 0;
                                            break;
                                        default:
                                            break;
                                    }
                            break;
                        }

                    }
                    else if (menuState == 1)
                    { // main-bottom menu
                        // Main menu: its items close the menu, open the shape menu or the sending
                        // menu, show the help or about form, or quit through MathGraph.menus.
                        switch (game_action)
                        {
                            case FIRE:
                                System.out.println("curMenuItem:" + menuCursor);
                                if (menuCursor == 0)
                                {
                                    menuState = 0;
                                    menuDirty = true;
                                    setTopOffset(17 + 3 * lineHeight + 1);
                                }
                                else if (menuCursor == 1)
                                {
                                    menuState = 2;
                                    setTopOffset(17 + 1 * lineHeight + 1);
                                }
                                else if (menuCursor == 2)
                                {

                                    // topOffset keeps the one-row value of the main menu.
                                    menuState = 4;
                                }
                                else if (menuCursor == 3)
                                {
                                    menuState = 0;
                                    setTopOffset(17 + 3 * lineHeight + 1);
                                    menuDirty = true;
                                    MathGraph.display.setCurrent(MathGraph.menus.
                                        getHelpForm());
                                }
                                else if (menuCursor == 4)
                                {
                                    menuState = 0;
                                    setTopOffset(17 + 3 * lineHeight + 1);
                                    menuDirty = true;
                                    MathGraph.display.setCurrent(MathGraph.menus.
                                        getAboutForm());
                                }
                                else if (menuCursor == 5)
                                {
                                    MathGraph.menus.quit();
                                }
                                break;
                            default:
                                // The back keys close the menu, and '#' switches to the shape menu
                                // at its first item.
                                switch (keyCode)
                                    {
                                        case -6:
                                        case -21:
                                        case -1:
                                        case -1102:
                                        case '*':
                                            menuState = 0;
                                            menuDirty = true;
                                            setTopOffset(17 + 3 * lineHeight + 1);
                                            break;
                                        case '#':
                                            menuCursor = 0;
                                            scrollOffset = 0;
                                            menuState = 2;
                                            redrawInfo = true;
                                            setTopOffset(17 + 1 * lineHeight + 1);
                                            break;
                                        default:
                                            break;
                                    }
                            break;
                        }
                    }

                    break;
            }
        }
        else if (helpVisible)
        {
            // Hint-bar keys. FIRE first turns off an active mode. With no mode active, items 0 to
            // 2 turn on pan, zoom or move mode, and items 3 to 6 leave the bar and act at once.
            switch (game_action)
            {
                case FIRE:
                    if (panMode)
                    {
                        panMode = !panMode;
                    }
                    else if (zoomMode)
                    {
                        zoomMode = !zoomMode;
                    }
                    else if (moveMode)
                    {
                        moveMode = !moveMode;
                    }
                    else
                    {
                        if (helpCursor > 2)
                        { // items that leave the help bar
                            helpSelected = helpCursor - 3;
                            helpVisible = false;
                            if (helpSelected == 0)
                            {
                                selecting = true;
                                editMode = 1;
                            }
                            else if (helpSelected == 1)
                            {
                                selecting = true;
                                editMode = 2;
                            }
                            else if (helpSelected == 2)
                            {
                                createShape();
                            }
                            else if (helpSelected == 3)
                            {
                                menuState = 2;
                                setTopOffset(17 + 1 * lineHeight + 1);
                            }
                        }
                        else
                        {
                            if (helpCursor == 2)
                            {
                                moveMode = true;
                            }
                            else if (helpCursor == 1)
                            {
                                zoomMode = true;
                            }
                            else
                            {
                                panMode = true;
                            }
                        }
                    }
                    break;
                case UP:
                    // Panning moves the view by panStep, multiplied by the scale when zoomed in.
                    // Example: panStep 2 at scale 4 changes viewY by 8, and the compound
                    // assignment cuts the double result to an int.
                    if (panMode)
                    {
                        if (scaleY > 1.0)
                            viewY -= panStep * scaleY;
                        else
                            viewY -= panStep;
                    }
                    else if (zoomMode)
                    {
                        // Zooming in doubles both scales and recentres the offsets on centerX,
                        // centerY. The check stops further zooming once offsetX exceeds half the
                        // width. With centerX 88 and width 176 the scale goes 1, 2, 4 and then
                        // stops, since offsetX at scale 4 is 264.
                        if (offsetX <= width/2)
                        {
                            scaleX *= 2;
                            scaleY *= 2;

                            offsetX = centerX * (scaleX) - centerX;
                            offsetY = centerY * (scaleY) - centerY;
                        }
                    }
                    else if (moveMode)
                    {

                    }

                    break;
                case DOWN:
                    if (panMode)
                    {
                        if (scaleY > 1.0)
                        {
                            viewY += panStep * scaleY;
                        }
                        else
                            viewY += panStep;
                    }
                    else if (zoomMode)
                    {
                        // Zooming out halves the scales down to 0.25, going 1, 0.5, 0.25. Below
                        // scale 1 the offsets are negative, for example 88 * 0.5 - 88 = -44.
                        if (scaleX > 0.25)
                        {
                            scaleX /= 2;
                            scaleY /= 2;
                            offsetX = centerX * (scaleX) - centerX;
                            offsetY = centerY * (scaleY) - centerY;
                        }
                    }
                    else if (moveMode)
                    {

                    }

                    break;
                case LEFT:
                    if (panMode)
                    {
                        if (scaleX > 1.0)
                        {
                            viewX -= panStep * scaleX;

                        }else
                            viewX -= panStep;
                    }
                    else if (zoomMode)
                    {
                    }
                    else if (moveMode)
                    {
                        // Move mode steps through the shape slots. With no mode on, left and right
                        // move the hint cursor with wrap-around.
                        previousShape();
                    }
                    else
                    {
                        helpCursor--;
                        if (helpCursor < 0)
                        {
                            helpCursor = (short)(helpCount - 1);
                        }
                    }
                    break;
                case RIGHT:
                    if (panMode)
                    {
                        if (scaleX > 1.0)
                        {
                            viewX += panStep * scaleX;
                        }
                        else
                            viewX += panStep;
                    }
                    else if (moveMode)
                    {
                        nextShape();
                    }
                    else if (zoomMode)
                    {
                    }
                    else
                    {
                        helpCursor++;
                        if (helpCursor > helpCount - 1)
                        {
                            helpCursor = 0;
                        }
                    }
                    break;
                default:
                    switch (keyCode)
                    {

                        // Keys 9 and 3 halve or double the pan step. Halving stops
                        // at 1.
                        case KEY_NUM9:
                            if (panStep / 2 > 0)
                                panStep = panStep / 2;
                            break;
                        case KEY_NUM3:
                            panStep *= 2;
                            break;
                        case -4:
                        case KEY_NUM0:
                        case -7:
                        case -22:
                            // These keys close the hint bar and clear all three modes in one step.
                            helpVisible = false;
                            panMode = false;
                            zoomMode = false;
                            moveMode = false;
                            break;
                        // Key 7 resets pan and zoom only while pan or zoom mode is on.
                        // Outside the help bar the same key creates a new shape instead.
                        case KEY_NUM7:
                            if (panMode || zoomMode)
                            {
                                // Returns the view to scale 1 with no pan, the same view that
                                // initialize sets up.
                                viewX = 0;
                                viewY = 0;
                                scaleX = 1.0;
                                scaleY = 1.0;
                                offsetX = 0.0;
                                offsetY = 0.0;
                            }
                            break;
                        default:
                            break;
                    }
            }
        }
        else
        {

            System.out.println("aaaa"+keyCode);
            // Editing keys: FIRE toggles between picking a vertex and moving it. Up and down do
            // nothing while picking. While moving, they and the side arrows go to pressAt in
            // vertex mode or to dragTo in edge mode, together with the selected vertex and the
            // direction.
            switch (game_action)
            {
                case FIRE:
                    selecting = !selecting;
                    break;
                case UP:
                    if (selecting) ;
                    else
                    {
                        if (editMode == 1)
                        {
                            shapes[currentShape].pressAt(selectedVertex, UP);
                        }
                        else if (editMode == 2)
                        {
                            shapes[currentShape].dragTo(selectedVertex, UP);
                        }
                    }
                    break;
                case DOWN:
                    if (selecting) ;
                    else
                    {
                        if (editMode == 1)
                        {
                            shapes[currentShape].pressAt(selectedVertex, DOWN);
                        }
                        else if (editMode == 2)
                        {
                            shapes[currentShape].dragTo(selectedVertex, DOWN);
                        }
                    }
                    break;
                case LEFT:
                    if (selecting)
                    { // select previous corner
                        // Adding corners.length - 1 before the modulo steps back without going
                        // negative: with four corners, vertex 0 becomes 3.
                        selectedVertex = ((selectedVertex +
                                           shapes[currentShape].corners.length -
                                           1) %
                                          shapes[currentShape].corners.length);
                    }
                    else
                    {
                        if (editMode == 1)
                        {
                            shapes[currentShape].pressAt(selectedVertex, LEFT);
                        }
                        else if (editMode == 2)
                        {
                            shapes[currentShape].dragTo(selectedVertex, LEFT);
                        }
                    }
                    break;
                case RIGHT:
                    if (selecting)
                    { // select next corner
                        selectedVertex = (selectedVertex + 1) %
                            shapes[currentShape].corners.length;
                    }
                    else
                    {
                        if (editMode == 1)
                        {
                            shapes[currentShape].pressAt(selectedVertex, RIGHT);
                        }
                        else if (editMode == 2)
                        {
                            shapes[currentShape].dragTo(selectedVertex, RIGHT);
                        }
                    }
                    break;
                default:
                    switch (keyCode)
                    {
                        case -6:
                        case -21:
                        case -1:
                        case -1102:
                        case '*':
                            // The back-set keys open the main menu, '#' goes straight to the shape
                            // menu, and '7' creates a shape of the last chosen kind.
                            menuState = 1;
                            setTopOffset(17 + 1 * lineHeight + 1);
                            break;
                        // Key 0 and these raw codes toggle the hint bar. Inside the hint bar,
                        // the same codes close it and clear all modes.
                        case KEY_NUM0:
                        case -7:
                        case -22:
                        case -4:
                            helpVisible = !helpVisible;
                            break;
                        case KEY_NUM9:
                            if (panStep / 2 > 0)
                                panStep = panStep / 2;
                            break;
                        case KEY_NUM3:
                            panStep *= 2;
                            break;
                        case '#':
                            menuState = 2;
                            setTopOffset(17 + 1 * lineHeight + 1);
                            break;
                        case '7':
                            createShape();
                            break;
                        default:
                            break;
                    }
            }
        }
        repaint();// repaint screen

    }

    /**
     * Builds everything the frame needs, in an order that the later steps rely on: the renderer
     * and buffer, the layers, the scene, size-dependent metrics and images, info-row and menu
     * positions, and then the first shape or the shape from a pending message. setTopOffset needs
     * mainLayer and overlayLayer, so the layers come first. initialized is set last, so paint
     * draws no frame content until all of this exists.
     */
    private void initialize(Graphics mmGraphics)
    {
        String suffix = "";

        // The wait image stays on screen while the rest is built.
        mmGraphics.drawImage(waitImage, width / 2, height / 2 +
                                                     18, Graphics.BOTTOM | Graphics.HCENTER);

        renderer = new BoxSprite();
        renderer.target = this;
        renderer.targetSet = true;

        // allocate the buffer
        canvasBuffer = new PixelBuffer(width,height);

        drawingBuffer = new Path(4);
        topButtons = new Path(3);
        bottomButtons = new Path(3);
        renderer.setBuffer(canvasBuffer);

        layerManager = new DefaultStyle();

        mainLayer = new PathLayer();
        {
            // Path coordinates are in 1/256-pixel units, hence the shifts by 8. Each layer starts
            // with a rectangle covering the whole screen, and its bounds are taken from that path.
            mainLayer.setPath(Path.rect(-256, -256, width << 8, height << 8));
            mainLayer.bounds = mainLayer.getPath().bounds();
            mainLayer.pen = colorLine;
            mainLayer.brush = colorLine;
            mainLayer.gridSize = 512;
        }

        backgroundLayer = new PathLayer();
        {
            backgroundLayer.setPath(Path.rect(-256, -256, width << 8, height << 8));
            backgroundLayer.bounds = backgroundLayer.getPath().bounds();
            backgroundLayer.brush = Gradient.DEFAULT;
            backgroundLayer.gridSize = 0;
        }

        overlayLayer = new PathLayer();
        {
            overlayLayer.setPath(
                Path.roundRect(100 << 8, 100 << 8, 10 << 8, 10 << 8));
            // overlayLayer takes its bounds from mainLayer's path, here the whole screen, not from
            // its own small rectangle.
            overlayLayer.bounds = mainLayer.getPath().bounds();
            overlayLayer.brush = Gradient.DEFAULT;
            overlayLayer.gridSize = 768;
        }

        textLayer = new CachedTextRenderer();
        {
            textLayer.setFont(textFace);
            textLayer.pen = colorWhite;
            textLayer.setZoom(textHeight << 8);
            textLayer.dirty = true;
            textLayer.pen = colorWhite;
        }

        // The four layers go into one scene, which setScene then gives to the renderer.
        layerManager.addLayer(backgroundLayer,-1);
        layerManager.addLayer(textLayer,-1);
        layerManager.addLayer(mainLayer,-1);
        layerManager.addLayer(overlayLayer,-1);
        // initialize the shapes, etc
        shapes = new Quad[10];
        // All ten slots start empty, and createShape fills them in turn.
        for (int a = 0; a < shapes.length; a++)
        {
            shapes[a] = null;
        }

        selectedVertex = 0;

        panStep = 2;


        setScene(layerManager);

        scaleX = 1;
        scaleY = 1;

        // Screen-size variants chosen by MathGraph.sizeOffset: 1 uses smaller rows and text plus
        // the "-s" menu bar image, and -3 uses larger rows and text. hintEdges and pivotOffset are
        // the same in all three variants.
        if (MathGraph.sizeOffset == 1)
        {
            lineHeight = 12;
            textHeight = 10;
            suffix = "-s";
            pivotOffset = 64;
            short[] offsets = {
                        0, 15, 34, 51, 62, 84, 114, 127};
            menuYOffset = 10;
            hintEdges = offsets;
        }
        else if (MathGraph.sizeOffset == -3)
        {
            short[] offsets = {
                        0, 15, 34, 51, 62, 84, 114, 127};
            hintEdges = offsets;
            lineHeight = 19;
            textHeight = 19;
            suffix = "";
            pivotOffset = 64;
            menuYOffset = 18;
        }
        else
        {
            short[] offsets = {
                        0, 15, 34, 51, 62, 84, 114, 127};
            hintEdges = offsets;
            pivotOffset = 64;
            menuYOffset = 14;
        }

        // A failed load only prints the stack trace.
        try
        {
            backgroundImage = Image.createImage("/MG/bg.gif");
            menuBarImage = Image.createImage("/MG/4mnu" + suffix + ".gif");
            quadImage = Image.createImage("/MG/QM.gif");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The info rows sit at y = 15 + k * lineHeight, which is 29, 43 and 57 with lineHeight 14.
        // All three lie above contentTop 60 in the drawing view.
        row0Position = new IntPoint((2 << 8), (15 + lineHeight) << 8);
        row1Position = new IntPoint((2 << 8), (15 + 2 * lineHeight) << 8);
        row2Position = new IntPoint((2 << 8), (15 + 3 * lineHeight) << 8);

        // Same size as canvasBuffer, so paint can copy one into the other with a single arraycopy.
        backBuffer = new PixelBuffer(width, height);

        helpSelected = 0;

        mmGraphics.setColor(0xEDEDED);
        mmGraphics.fillRect(0, height - 11, width, 11);

        // Computed before any setTopOffset call, so it uses the contentTop held at this point.
        // With contentTop 0, height 208 and lineHeight 14 that is 197 / 15 = 13 rows.
        visibleRows = (short) ((height - contentTop - 11) / (lineHeight + 1));

        // The one-row menu layout is set first, so bottomButtons and the menu rows from initMenus
        // are placed below a single info row. The three-row drawing layout is set afterwards.
        setTopOffset(17 + 1 * lineHeight + 1);

        // scroll arrows of the menu
        topButtons.add(1024, height-18<<8, (byte) 2);
        topButtons.add(2048, height-18<<8, (byte) 2);
        topButtons.add(1536, height-16<<8, (byte) 2);
        topButtons.close();

        // bottomButtons points up: its base lies at contentTop + 7 from x 4 to 8, with the tip 2
        // pixels higher at x 6. topButtons above it is the same shape flipped, near the bottom
        // bar.
        bottomButtons.reset();

        bottomButtons.add(1024, (contentTop + 7)<<8, (byte) 2);
        bottomButtons.add(2048, (contentTop + 7)<<8, (byte) 2);
        bottomButtons.add(1536, (contentTop + 5)<<8, (byte) 2);
        bottomButtons.close();

        // The menu rows are laid out from the contentTop that was set just above.
        initMenus();

        setTopOffset(17 + 3 * lineHeight + 1);

        // The zoom centre is the middle of the screen width and of the drawing area in the
        // three-row layout.
        centerX = screenWidth/2;
        centerY = contentHeight / 2 + contentTop;

        offsetX = 0;
        offsetY = 0;


        // With no pending message, the first shape is of kind 1. Otherwise the message is handed
        // to updateGraph and then cleared, so it is not applied again.
        if (MathGraph.smsReceiver.messageText == null)
        {
            shapeKind = 1;
            selecting = false;
            createShape();
            repaint();
            selecting = true;
        }
        else
        {
            MathGraph.smsReceiver.updateGraph();
            System.out.println("getting sms after init!!");
            MathGraph.smsReceiver.messageText = null;

        }
        initialized = true;
    }

    /**
     * Sets the renderer viewport to the screen rectangle at originX, originY, in 1/256-pixel
     * units. keepContent is passed on unchanged.
     */
    private void updateViewport(boolean keepContent)
    {
        renderer.setViewport(new Rect(originX<<8, originY<<8,
                                    (originX+width)<<8, (originY+height)<<8),
                           keepContent);

    }

    /**
     * Sets the viewport first, then attaches the scene and prepares and refreshes the renderer.
     */
    private void setScene(StyleNode scene)
    {
        updateViewport(false);
        renderer.scene = scene;
        renderer.prepare();
        renderer.refresh();
    }

    /**
     * Force a repaint of the specified region of the screen
     */
    public final void repaintRegion(int x, int y, int w, int h)
    {
        // serviceRepaints blocks until the pending paint has run, so the region is on screen when
        // this returns.
        repaint(x, y, w, h);
        serviceRepaints();
    }

    // menu rendering
    private void drawMenu(Graphics mmGraphics)
    {
        // A different menu from last time resets the cursor and scroll position and clears the
        // renderer buffer, so labels of the previous menu do not remain.
        if (lastMenuState != menuState)
        {
            lastMenuState = menuState;
            scrollOffset = 0;
            lastScrollOffset = 0;
            menuCursor = 0;
            menuDirty = true;
            clearBuffer();
        }

        // A scroll change also needs a full redraw, since the rows move to other positions.
        if (menuDirty || (lastScrollOffset != scrollOffset))
        {
            menuDirty = true;
            clearBuffer();
        }

        // The cursor highlight is drawn straight onto the Graphics. Its y is the visible row times
        // the row pitch below contentTop: cursor 3 with scrollOffset 1, lineHeight 14 and
        // contentTop 32 gives 2 * 15 + 33 = 63.
        mmGraphics.setColor(0xFFFF55);
        mmGraphics.fillRect(11, (menuCursor - scrollOffset) * (lineHeight+1) +
                   contentTop + 1, width, textHeight+2);
        // Labels are drawn into the buffer only when something changed. Otherwise the buffer from
        // the earlier call is flushed again as it is.
        if (menuDirty)
        {
            int i = 0;
            textLayer.setZoom(textHeight << 8);

            switch (menuState)
            {

                case 1:
                    menuLabels = mainMenuLabels;
                    menuPositions = mainMenuPositions;
                    textLayer.setText(optionMenuTitle.toCharArray(), 0, optionMenuTitle.length());
                    break;
                case 2:
                    menuLabels = shapeMenuLabels;
                    menuPositions = shapeMenuPositions;
                    textLayer.setText(shapeMenuTitle.toCharArray(), 0, shapeMenuTitle.length());
                    break;
                case 4:
                    menuLabels = drawingMenuLabels;
                    menuPositions = drawingMenuPositions;
                    textLayer.pen = colorWhite;
                    textLayer.setText(optionMenuTitle.toCharArray(), 0, optionMenuTitle.length());
                    break;
                default:
                    break;
            }

            // The title always starts 2 pixels from the left on the first info row.
            row0Position.xPos = (2 << 8);

            textLayer.pen = colorWhite;
            textLayer.setOrigin(row0Position);
            textLayer.applyTo(renderer);
            textLayer.pen = colorBlack;
            // Item 0 is drawn on its own, and only when the list is scrolled to the top. By now
            // lastMenuState equals menuState, which is above 0 whenever paint calls this method,
            // so the item is gray.
            if (scrollOffset == 0)
            {
                if (lastMenuState != -1)
                    textLayer.pen = colorGray;

                textLayer.setText(menuLabels[0].toCharArray(), 0,
                                  menuLabels[0].length());

                textLayer.setOrigin(menuPositions[0]);
                textLayer.applyTo(renderer);
                textLayer.pen = colorBlack;
            }

            // The loop then starts after item 0 when at the top, or at the first visible label
            // when scrolled, and places each label by its visible row.
            if (scrollOffset == 0)
            {
                i = scrollOffset + 1;

            }
            else
            {
                i = scrollOffset;
            }

            // Stops at the last visible row or the last label. With 6 labels, 4 rows and
            // scrollOffset 2, items 2 to 5 go to rows 0 to 3.
            while (i < visibleRows + scrollOffset & i < menuLabels.length)
            {
                textLayer.setText(menuLabels[i].toCharArray(), 0,
                                  menuLabels[i].length());

                textLayer.setOrigin(menuPositions[i - scrollOffset]);
                textLayer.applyTo(renderer);
                i++;
            }
            menuDirty = false;
            mainLayer.gridSize = 512;
            // If i is below the label count, labels remain below the window, so the down arrow
            // near the bottom bar is black; otherwise it is gray. The up arrow is black only when
            // the list is scrolled.
            if (i < menuLabels.length)
            {
                mainLayer.brush = colorBlack;
            }
            else
            {
                mainLayer.brush = colorGray;
            }
            mainLayer.setPath(topButtons);
            mainLayer.applyTo(renderer);
            if (scrollOffset > 0)
            {
                mainLayer.brush = colorBlack;
            }
            else
            {
                mainLayer.brush = colorGray;
            }
            mainLayer.setPath(bottomButtons);
            mainLayer.applyTo(renderer);
        }

        flushBuffer(mmGraphics);
        // Kept so the next call can tell whether scrolling happened.
        lastScrollOffset = scrollOffset;
    }

    /**
     * Fills the three menu label sets and the hint texts, and places the menu rows one per
     * lineHeight + 1 pixels starting at contentTop + menuYOffset, at x = 13 (3328 is 13 << 8). The
     * rows are fixed once here, so this must run after contentTop is set. The status origin sits 2
     * pixels above the bottom bar.
     */
    private void initMenus()
    {
        shapeMenuPositions = new IntPoint[6];
        mainMenuPositions = new IntPoint[6];
        statusPosition = new IntPoint(2 << 8, (height - 11 - 2) << 8);
        drawingMenuPositions = new IntPoint[3];

        shapeMenuLabels = new String[6];
        mainMenuLabels = new String[6];
        hintLabels = new String[7];
        drawingMenuLabels = new String[3];

        shapeMenuLabels[0] = new String("return");
        shapeMenuLabels[1] = new String("Draw Quadrangular");
        shapeMenuLabels[2] = new String("Draw Parallelogram");
        shapeMenuLabels[3] = new String("Draw Diamond");
        shapeMenuLabels[4] = new String("Draw Kite");
        shapeMenuLabels[5] = new String("Show/Hide Diagonals");

        mainMenuLabels[0] = new String("return");
        mainMenuLabels[1] = new String("Show Shapes Menu");
        mainMenuLabels[2] = new String("SMS Center");
        mainMenuLabels[3] = new String("Help");
        mainMenuLabels[4] = new String("About");
        mainMenuLabels[5] = new String("Quit");

        hintLabels[0] = new String("Move");
        hintLabels[1] = new String("Zoom");
        hintLabels[2] = new String("Prev/Next Quad");
        hintLabels[3] = new String("Move Vertice");
        hintLabels[4] = new String("Move Edge");
        hintLabels[5] = new String("Draw New Quad");
        hintLabels[6] = new String("Show Shapes Menu");

        drawingMenuLabels[0] = new String("return");
        drawingMenuLabels[1] = new String("Send Drawing");
        drawingMenuLabels[2] = new String("Send Quad2Go");
        int i = 0;

        // Each set starts at the same y, so row k of every menu lies at the same height.
        int mLoc = contentTop + menuYOffset;
        while (i < shapeMenuLabels.length)
        {
            shapeMenuPositions[i++] =
                new IntPoint(3328, mLoc << 8);
            mLoc += lineHeight+1;
        }
        i = 0;
        mLoc = contentTop + menuYOffset;
        while (i < mainMenuLabels.length)
        {
            mainMenuPositions[i++] = new IntPoint(3328, mLoc << 8);
            mLoc += lineHeight+1;
        }

        i = 0;
        mLoc = contentTop + menuYOffset;
        while (i < drawingMenuLabels.length)
            {
                drawingMenuPositions[i++] =
                    new IntPoint(3328, mLoc << 8);
                mLoc += lineHeight+1;
            }
    }

    /**
     * Copies the renderer's ARGB buffer to the screen as an image with alpha, which blends as
     * drawRGB with processAlpha would. Pixels cleared to 0 are fully transparent, so anything
     * drawn straight onto the Graphics beforehand stays visible through them, such as the yellow
     * menu highlight.
     */
    private void flushBuffer(Graphics mmGraphics)
    {
        mmGraphics.drawImage(Image.createRGBImage(renderer.getPixels(), renderer.bufferWidth,
                           renderer.bufferHeight, true), 0, 0, Graphics.TOP | Graphics.LEFT);
    }
 

    /**
     * Moves the top of the drawing area and updates what depends on it: the static topOffset,
     * contentTop, contentHeight and the bounds of mainLayer and overlayLayer. Example: height 208
     * and offset 60 give contentHeight 137. It needs the layers created in initialize. visibleRows
     * and the menu rows are not recomputed here.
     */
    private void setTopOffset(int offset)
    {
        topOffset = offset;

        contentTop = topOffset;
        contentHeight = height - contentTop - 11;

        // The layer rectangle runs from 2 pixels below contentTop to 3 pixels above the bottom
        // bar.
        mainLayer.setPath(Path.rect(0, (contentTop + 2) << 8, width << 8,
                                    (height - 11 - 3) << 8));

        mainLayer.bounds = mainLayer.getPath().bounds();

        overlayLayer.bounds = mainLayer.getPath().bounds();
    }

    /**
     * Creates a new shape of the selected kind in the next slot.
     */
    public final void createShape()
    {
        try
        {
            // The slot is advanced before the kind is checked, so the new shape goes into the slot
            // after the current one, wrapping from 9 to 0.
            currentShape = ((currentShape + 1) % 10);
            switch (shapeKind)
            {
                case 1:
                {
                    selecting = false;
                    editMode = 0;

                    // Kind 1 picks one of 15 outcomes. Outcomes 0, 1 and 2 build the same classes
                    // as kinds 2, 3 and 4 and wrap the result in a FourNodeLayout, and the other
                    // 12 build a plain FourNodeLayout. Math.abs keeps the remainder of a negative
                    // nextInt within 0 to 14.
                    int n = Math.abs(random.nextInt() % 15);
                    System.out.println(n);
                    if (n == 0)
                    {
                        shapes[currentShape] = new LabelLayout(width, height,
                            mainLayer, renderer,
                            drawingBuffer);

                        shapes[currentShape] = new FourNodeLayout(shapes[
                            currentShape]);
                    }
                    else if (n == 1)
                    {

                            shapes[currentShape] = new SymmetricQuadrilateral(
                                width,
                                height,
                                mainLayer,
                                renderer,
                                drawingBuffer);
                        shapes[currentShape] = new FourNodeLayout(shapes[
                            currentShape]);
                    }
                    else if (n == 2)
                    {

                            shapes[currentShape] = new GeneralQuadrilateral(
                                width,
                                height, mainLayer,
                                renderer,
                                drawingBuffer);
                        shapes[currentShape] = new FourNodeLayout(shapes[
                            currentShape]);
                    }
                    else
                    {
                        shapes[currentShape] = new FourNodeLayout(width, height,
                            mainLayer, renderer,
                            drawingBuffer);
                    }
                    break;
                }
                case 2:
                {
                    selecting = false;
                    editMode = 0;
                    shapes[currentShape] = new LabelLayout(width, height,
                        mainLayer, renderer,
                        drawingBuffer);
                    break;
                }
                case 3:
                {
                    selecting = false;
                    editMode = 0;

                    shapes[currentShape] = new SymmetricQuadrilateral(width,
                        height,
                        mainLayer,
                        renderer,
                        drawingBuffer);
                    break;
                }
                case 4:
                {
                    selecting = false;
                    editMode = 0;
                    shapes[currentShape] = new GeneralQuadrilateral(width,
                        height,
                        mainLayer, renderer,
                        drawingBuffer);
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        // After a shape is created, the arrows pick a vertex, and editMode 0 shows no marker until
        // an edit mode is chosen.
        selecting = true;
    }

    /**
     * Steps back one slot, looking at slot 9 when starting from slot 0. The move happens only when
     * that slot holds a shape, so stepping stops at an empty slot instead of skipping it.
     */
    private void previousShape()
    {
        try
        {
        if ((currentShape - 1) < 0)
        {
            currentShape = 10;
        }
        if (shapes[(currentShape - 1) % 10] != null)
            currentShape = (currentShape - 1) % 10;
        repaint();
    } catch (ArrayIndexOutOfBoundsException e)
        {

        }
    }

    /**
     * Steps forward one slot with wrap from 9 to 0, and only when that slot holds a shape. Cycling
     * therefore covers the filled slots after the current one up to the first empty one.
     */
    private void nextShape()
    {
        try
        {
        if ((currentShape + 1) < 0)
        {
            currentShape = 10;
        }
        if (shapes[(currentShape + 1) % 10] != null)
            currentShape = (currentShape + 1) % 10;
        repaint();
    } catch (ArrayIndexOutOfBoundsException e)
        {

        }
    }

    /**
     * Sets every renderer pixel to 0, which flushBuffer shows as transparent. Pixels are indexed
     * as y * width + x, so the buffer is treated as width by height.
     */
    private void clearBuffer()
    {
        for (int y=0;y<height;y++)
        {
            for (int x=0;x<width;x++)
            {
                renderer.getPixels()[y*width+x] = 0;
            }
        }
    }

}
