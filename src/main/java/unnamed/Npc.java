/*
 * An NPC sprite keeps a box anchored at its bottom-left corner: posX is the left edge, posY is the
 * bottom edge, and width and height give its size. It has a facing coded 0 for growing posY, 1 for
 * shrinking posY, 2 for shrinking posX and 3 for growing posX, and it draws itself from one of
 * four image layouts picked by renderType. step moves one stepLength along the facing. walkTo and
 * walkDirection instead set a target, which each advance call approaches one axis at a time,
 * reporting every move to the shared static recorder while tracing is on. checkTileCollision and
 * checkCollisionWith test the next step against a 16-pixel tile grid or another NPC and return one
 * code set: -1 free, 9 blocked, 4 to 7 blocked nearer than a step, or 0 to 3 a direction to slide.
 * saveAndMove, walkTo, setStatus and turnTo share one saved slot guarded by hasBackup and holding,
 * which the restore and clear methods later read or drop.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Npc implements Sprite {

    /**
     * Shared by every NPC. bindWorld sets it and release sets it back to null.
     */
    public static GameWorld world;
    /**
     * Taken from world.moveRecorder in bindWorld. moveHorizontal and moveVertical call it whenever
     * traceMove is set, so bindWorld must run before any traced walk.
     */
    public static MoveRecorder recorder;
    public boolean visible;
    public byte npcId;
    public byte bodyWidth;
    public byte pad;
    public int animTimer;
    /**
     * walkTo and returnToSaved set 4 and turnTo sets 6. endAction restores the facing only when
     * the status it restores is 1.
     */
    public byte status;
    /**
     * Picks the axis order in advance: 4 walks the vertical leg first, and any other value walks
     * the horizontal leg first. The constructor starts it at 5.
     */
    public byte stage;
    public byte subStage;
    /**
     * Direction lock for the current leg of a walk. -1 means unlocked. The first move stores its
     * facing here, and a later facing that differs ends the leg.
     */
    public byte lastDirection;
    /**
     * Walk target read by moveHorizontal and moveVertical. walkTo, walkDirection and returnToSaved
     * set it.
     */
    public int targetX;
    public int targetY;
    public boolean autoMove;
    /**
     * One-slot backup of position, status and facing. Only the first save after the flags are
     * cleared writes it, because each saver checks hasBackup and holding first.
     */
    public int savedX;
    public int savedY;
    public byte savedStatus;
    public byte savedDirection;
    /**
     * Set by turnTo and cleared by endAction or clearFlags. While set it blocks every other save
     * into the backup slot.
     */
    public boolean holding;
    /**
     * Set by saveAndMove, walkTo and setStatus. restoreBackup and clearFlags clear it, and while
     * set it also blocks turnTo from saving.
     */
    public boolean hasBackup;
    public boolean traceMove;
    /**
     * Pixel offsets added to the image position for render types 1 to 3. drawShadow also adds
     * drawOffsetY.
     */
    public byte drawOffsetX;
    public byte drawOffsetY;
    /**
     * 0 adds to posY, 1 subtracts from posY, 2 subtracts from posX and 3 adds to posX. Other
     * values make step and reverseDirection do nothing.
     */
    public byte direction;
    public int posX;
    /**
     * Bottom edge of the box. Collision code takes posY - height as the top, and drawing anchors
     * images at their bottom here.
     */
    public int posY;
    /**
     * Added to posY only when drawing and in getFootY. Collision checks ignore it.
     */
    public int heightOffset;
    /**
     * Cached from NpcData and used by step and both collision checks. moveHorizontal and
     * moveVertical read the value again from NpcData instead.
     */
    public byte stepLength;
    /**
     * Picks the drawing layout: 0 for one image, 1 for a frame list indexed by frameIndex, 2 for
     * one image per facing, and 3 for the four-step cycle in frameTypes. Any value other than 0
     * also gets a shadow.
     */
    public byte renderType;
    public byte attribute;
    public byte width;
    public byte height;
    public byte animCounter;
    /**
     * Indexes frameImages for render type 1 and frameTypes for render type 3, so with type 3 it
     * must stay between 0 and 3. walkTo, returnToSaved and setStatus reset it to 0.
     */
    public int frameIndex;
    /**
     * Four-step cycle for render type 3. An entry of 0 draws from frameImages. An entry of 1 or 2
     * draws column 0 or 1 of gridImages, since draw subtracts 1.
     */
    public static byte[] frameTypes = {
        0, 1, 0, 2
    };
    /**
     * Rows are picked by facing (2 or 3 rows) and columns by frameTypes entry minus 1. Only render
     * type 3 reads it.
     */
    public Image[][] gridImages;
    public Image[] frameImages;
    public Image singleImage;
    public boolean dirty;
    /**
     * Holds -1 from construction until queueCommand stores a command together with queuedArg.
     */
    public byte queuedCommand;
    public long lastTick;
    public byte queuedArg;

    public Npc(byte id) {
        visible = true;
        npcId = 0;
        pad = 0;
        status = 0;
        stage = 5;
        subStage = 0;
        lastDirection = -1;
        autoMove = false;
        holding = false;
        hasBackup = false;
        traceMove = false;
        drawOffsetX = 0;
        // Raises the image and the shadow 4 pixels above posY unless changed later.
        drawOffsetY = -4;
        direction = 0;
        posX = 0;
        posY = 0;
        heightOffset = 0;
        stepLength = 0;
        renderType = 0;
        attribute = 0;
        width = 0;
        height = 0;
        animCounter = 0;
        dirty = false;
        queuedCommand = -1;
        lastTick = -1L;
        queuedArg = -1;
        // Assigned after the defaults because every NpcData lookup below is keyed on this id.
        npcId = id;
        renderType = NpcData.getRenderType(id);
        width = NpcData.getWidth(id);
        height = NpcData.getHeight(id);
        stepLength = NpcData.getStepLength(id);
        attribute = NpcData.getAttribute(id);
    }

    /**
     * Places the NPC directly, with no collision test. The walk target and the direction lock are
     * left as they are.
     */
    public final void setMotion(byte newDirection, int x, int y) {
        direction = newDirection;
        posX = x;
        posY = y;
    }

    public final void setAnimCounter(int value) {
        // Keeps only the low byte, so 200 is stored as -56.
        animCounter = (byte) value;
    }

    /**
     * Swaps 0 with 1 and 2 with 3. Any other facing is left unchanged.
     */
    public static final void reverseDirection(Npc npc) {
        switch (npc.direction) {
            case 0:
                npc.direction = 1;
                break;

            case 1:
                npc.direction = 0;
                break;

            case 2:
                npc.direction = 3;
                break;

            case 3:
                npc.direction = 2;
                break;
        }
    }

    /**
     * Moves by the cached stepLength without any check. The two collision methods test this same
     * next position, so callers should consult them first.
     */
    public final void step() {
        switch (direction) {
            case 0:
                posY += stepLength;
                return;

            case 1:
                posY -= stepLength;
                return;

            case 2:
                posX -= stepLength;
                return;

            case 3:
                posX += stepLength;
                return;
        }
    }

    /**
     * Walks one step toward the target and returns true once both axes report done in the same
     * call. Example at stage 5: posX 0, targetX 8, speed 4 and posY already on target. The first
     * call moves to 4, the second to 8, and the third finds both axes equal and returns true.
     */
    public final boolean advance() {
        boolean horizontalDone = false;
        boolean verticalDone = false;
        switch (stage) {
            case 4:
                // The second leg starts only on a call where the first leg reports done, so both
                // can finish together on that call.
                if ((verticalDone = moveVertical())) {
                    // Only a vertical lock (0 or 1) is cleared here. A new walk starts with no lock
                    // (setPhase).
                    if (lastDirection < 2) {
                        lastDirection = -1;
                    }
                    horizontalDone = moveHorizontal();
                }
                break;

            default:
                if ((horizontalDone = moveHorizontal())) {
                    // Mirror of the stage 4 branch: only a horizontal lock (2 or 3) is cleared
                    // before the vertical leg runs.
                    if (lastDirection > 1) {
                        lastDirection = -1;
                    }
                    verticalDone = moveVertical();
                }
                break;
        }
        return horizontalDone && verticalDone;
    }

    /**
     * Faces the target along x and moves one speed toward it, returning true once posX equals
     * targetX or the facing has flipped from the locked direction. Example: posX 0, targetX 10,
     * speed 4 gives 4, 8, 12. At 12 the facing turns to 2 against lock 3, so the leg ends at 12,
     * not 10.
     */
    private boolean moveHorizontal() {
        if (posX < targetX) {
            if (direction != 3) {
                direction = 3;
            }
        }
        if (posX > targetX) {
            if (direction != 2) {
                direction = 2;
            }
        }
        if (posX == targetX) {
            return true;
        }
        // Locking the first facing means that passing the target ends the leg instead of bouncing
        // back and forth around it.
        if (lastDirection < 0) {
            lastDirection = direction;
        } else if (lastDirection != direction) {
            return true;
        }
        byte speed = NpcData.getStepLength(npcId);
        switch (direction) {
            case 2:
                if (traceMove) {
                    // Recorded before the move, so the recorder gets the position from before the
                    // step.
                    recorder.record((byte) 2, posX, speed);
                }
                posX -= speed;
                break;

            case 3:
                if (traceMove) {
                    recorder.record((byte) 3, posX, speed);
                }
                posX += speed;
                break;
        }
        return false;
    }

    /**
     * Same as moveHorizontal but along y, facing 0 toward a larger targetY and 1 toward a smaller
     * one. Overshoot ends the leg the same way.
     */
    private boolean moveVertical() {
        if (posY < targetY) {
            if (direction != 0) {
                direction = 0;
            }
        }
        if (posY > targetY) {
            if (direction != 1) {
                direction = 1;
            }
        }
        if (posY == targetY) {
            return true;
        }
        if (lastDirection < 0) {
            lastDirection = direction;
        } else if (lastDirection != direction) {
            return true;
        }
        // Read from NpcData by id, so changing the stepLength field does not change walk speed.
        byte speed = NpcData.getStepLength(npcId);
        if (direction == 0) {
            if (traceMove) {
                recorder.record((byte) 0, posY, speed);
            }
            posY += speed;
        }
        if (direction == 1) {
            if (traceMove) {
                recorder.record((byte) 1, posY, speed);
            }
            posY -= speed;
        }
        return false;
    }

    public final void hide() {
        visible = false;
    }

    public final void show() {
        visible = true;
    }

    /**
     * Bottom of the NPC as drawn, including heightOffset. The collision box itself uses posY
     * alone.
     */
    public final int getFootY() {
        return posY + heightOffset;
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * Draws a grey ellipse width pixels wide and 9 pixels tall under the feet. Render type 0 gets
     * none.
     */
    private void drawShadow(Graphics g, int dx, int dy) {
        switch (renderType) {
            case 0:
                return;
        }
        g.setColor(0x333333);
        // With drawOffsetY -4 and heightOffset 0, the ellipse spans posY - 9 to posY, ending at
        // the bottom edge.
        g.fillArc(posX + dx, (posY + heightOffset + drawOffsetY + dy) - 5, width, 9, 0, 360);
    }

    /**
     * Draws at the position offset by (dx, dy). The debug bounds box is drawn even when the NPC is
     * hidden. The anchor is Graphics.BOTTOM | Graphics.LEFT, so posY is the bottom of the image.
     * Direction 3 often reuses another frame with the last argument 2 instead of 0.
     */
    public void draw(Graphics g, int dx, int dy) {
        // Image column used by the two-image layouts: 0 for facings 0 and 2, 1 for facings 1 and
        // 3.
        int k = 0;
        try {
            if (Debug.showBounds) {
                g.setColor(16711680);
                // The box runs from posY - height to posY and ignores heightOffset, so it shows
                // the collision box rather than the drawn image.
                g.drawRect(posX + dx, posY + dy - height, width, height);
            }
            if (!visible) {
                return;
            }
            // The shadow is drawn before the image so the sprite covers it.
            drawShadow(g, dx, dy);
            switch (renderType) {
                case 0:
                    // Render type 0 ignores facing and both draw offsets.
                    ImageDraw.drawImage(singleImage, g, posX + dx, posY + dy + heightOffset, Graphics.BOTTOM | Graphics.LEFT, 0);
                    return;
                case 1:
                    switch (direction) {
                        case 0:
                        case 1:
                        case 2:
                            // Render type 1 picks the frame by frameIndex alone. Facing only
                            // changes the last argument.
                            ImageDraw.drawImage(frameImages[frameIndex], g, posX + dx + drawOffsetX, (posY + dy + drawOffsetY) + heightOffset, Graphics.BOTTOM | Graphics.LEFT, 0);
                            break;

                        case 3:
                            ImageDraw.drawImage(frameImages[frameIndex], g, posX + dx + drawOffsetX, (posY + dy + drawOffsetY) + heightOffset, Graphics.BOTTOM | Graphics.LEFT, 2);
                            break;
                    }
                    return;
                case 2:
                    // Render type 2 uses one image per facing. If frameImages has fewer entries
                    // than a facing needs, it falls back to image 2 or image 0.
                    switch (direction) {
                        case 2:
                            if (2 < frameImages.length) {
                                ImageDraw.drawImage(frameImages[2], g, posX + dx + drawOffsetX, (posY + dy + drawOffsetY) + heightOffset, Graphics.BOTTOM | Graphics.LEFT, 0);
                                return;
                            } else {
                                ImageDraw.drawImage(frameImages[0], g, posX + dx + drawOffsetX, (posY + dy + drawOffsetY) + heightOffset, Graphics.BOTTOM | Graphics.LEFT, 0);
                                return;
                            }

                        case 3:
                            // Example: with three images, facing 3 skips this branch and draws
                            // image 2 with last argument 2.
                            if (3 < frameImages.length) {
                                ImageDraw.drawImage(frameImages[3], g, posX + dx + drawOffsetX, (posY + dy + drawOffsetY) + heightOffset, Graphics.BOTTOM | Graphics.LEFT, 0);
                                return;
                            }
                            if (2 < frameImages.length) {
                                ImageDraw.drawImage(frameImages[2], g, posX + dx + drawOffsetX, (posY + dy + drawOffsetY) + heightOffset, Graphics.BOTTOM | Graphics.LEFT, 2);
                                return;
                            } else {
                                ImageDraw.drawImage(frameImages[0], g, posX + dx + drawOffsetX, (posY + dy + drawOffsetY) + heightOffset, Graphics.BOTTOM | Graphics.LEFT, 0);
                                return;
                            }

                        case 0:
                        case 1:
                            ImageDraw.drawImage(frameImages[direction], g, posX + dx + drawOffsetX, (posY + dy + drawOffsetY) + heightOffset, Graphics.BOTTOM | Graphics.LEFT, 0);
                            break;
                    }
                    return;
                case 3:
                    switch (frameTypes[frameIndex]) {
                        case 0:
                            // Standing frame of the cycle. Arrays of length 2 pick by k and arrays
                            // of length 3 pick by facing. Any other length draws nothing.
                            switch (frameImages.length) {
                                case 2:
                                    switch (direction) {
                                        case 0:
                                        case 2:
                                            k = 0;
                                            break;

                                        case 1:
                                        case 3:
                                            k = 1;
                                            break;
                                    }
                                    ImageDraw.drawImage(frameImages[k], g, posX + dx + drawOffsetX, (posY + dy + drawOffsetY) + heightOffset, Graphics.BOTTOM | Graphics.LEFT, 0);
                                    return;

                                case 3:
                                    switch (direction) {
                                        case 0:
                                        case 1:
                                        case 2:
                                            ImageDraw.drawImage(frameImages[direction], g, posX + dx + drawOffsetX, (posY + dy + drawOffsetY) + heightOffset, Graphics.BOTTOM | Graphics.LEFT, 0);
                                            break;

                                        case 3:
                                            ImageDraw.drawImage(frameImages[2], g, posX + dx + drawOffsetX, (posY + dy + drawOffsetY) + heightOffset, Graphics.BOTTOM | Graphics.LEFT, 2);
                                            break;
                                    }
                                    return;
                            }
                            return;

                        case 1:
                        case 2:
                            // Walking frames come from gridImages, using the same row choice as
                            // the standing frame and column frameTypes[frameIndex] - 1.
                            switch (gridImages.length) {
                                case 2:
                                    switch (direction) {
                                        case 0:
                                        case 2:
                                            k = 0;
                                            break;

                                        case 1:
                                        case 3:
                                            k = 1;
                                            break;
                                    }
                                    ImageDraw.drawImage(gridImages[k][frameTypes[frameIndex] - 1], g, posX + dx + drawOffsetX, (posY + dy + drawOffsetY) + heightOffset, Graphics.BOTTOM | Graphics.LEFT, 0);
                                    return;

                                case 3:
                                    switch (direction) {
                                        case 0:
                                        case 1:
                                        case 2:
                                            ImageDraw.drawImage(gridImages[direction][frameTypes[frameIndex] - 1], g, posX + dx + drawOffsetX, (posY + dy + drawOffsetY) + heightOffset, Graphics.BOTTOM | Graphics.LEFT, 0);
                                            break;
                                        case 3:
                                            ImageDraw.drawImage(gridImages[2][frameTypes[frameIndex] - 1], g, posX + dx + drawOffsetX, (posY + dy + drawOffsetY) + heightOffset, Graphics.BOTTOM | Graphics.LEFT, 2);
                                            break;
                                    }
                                    return;
                            }
                            return;
                    }
                    return;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.printException(e);
            e.printStackTrace();
            Log.print((new StringBuffer("NPC ID=")).append(npcId).toString());
            Log.print((new StringBuffer("NPC name=")).append(NpcData.getName(npcId)).toString());
            Log.print((new StringBuffer("status=")).append(status).toString());
            Log.print((new StringBuffer("currentPicIndex=")).append(frameIndex).toString());
        }
    }

    /**
     * Checks the next step in the current direction. Returns -1 when free, 9 when blocked,
     * 4 to 7 when blocked closer than one step, or a direction to slide along an obstacle.
     * Modes -1 and -2 check only the map bounds.
     */
    public final byte checkTileCollision(byte mode, int maxX, int maxY, short[][] tiles) {
        // Stays -1 (free) when no test decides otherwise, which includes modes -1 and -2 when the
        // step stays inside the map.
        byte result = -1;
        int lastCell = 0;
        int middleCell = 0;
        byte hits = 0;
        int edgeCell = 0;
        int firstCell = 0;
        int rightEdge = 0;
        // Modes -1 and -2 apply only the map-edge tests. Any other mode also reads the tiles.
        switch (mode) {
            case -2:
            case -1:
                switch (direction) {
                    case 0:
                        // Example: maxY 160, stepLength 4. posY 158 reaches 162, 2 pixels past the
                        // edge, which is less than a step, so it returns 4. posY 160 overshoots by
                        // 4 and returns 9.
                        if ((posY + stepLength) > maxY) {
                            return (byte) (((posY + stepLength) - maxY >= stepLength) ? 9 : 4);
                        }
                        if ((posY + stepLength) == maxY) {
                            return -1;
                        }
                        break;

                    case 1:
                        if ((posY - height - stepLength) < 0) {
                            return (byte) (((posY - height - stepLength) * -1 >= stepLength) ? 9 : 5);
                        }
                        if ((posY - height - stepLength) == 0) {
                            return -1;
                        }
                        break;

                    case 2:
                        if ((posX - stepLength) < 0) {
                            return (byte) (((posX - stepLength) * -1 >= stepLength) ? 9 : 6);
                        }
                        if ((posX - stepLength) == 0) {
                            return -1;
                        }
                        break;

                    case 3:
                        if ((posX + width + stepLength) > maxX) {
                            return (byte) (((posX + width + stepLength) - maxX >= stepLength) ? 9 : 7);
                        }
                        if ((posX + width + stepLength) == maxX) {
                            return -1;
                        }
                        break;
                }
                break;

            default:
                switch (direction) {
                    case 0:
                        if ((posY + stepLength) > maxY) {
                            return (byte) (((posY + stepLength) - maxY >= stepLength) ? 9 : 4);
                        }
                        if ((posY + stepLength) == maxY) {
                            return -1;
                        }
                        // The new bottom edge is exclusive, so an exact multiple of 16 belongs to
                        // the row above. An edge at 32 gives row 1 and an edge at 40 gives row 2.
                        edgeCell = (posY + stepLength) % 16 != 0 ? (posY + stepLength) / 16 : ((posY + stepLength) / 16) - 1;
                        firstCell = posX / 16;
                        // The right edge is clamped to maxX so the last column stays inside the
                        // map.
                        rightEdge = posX + width < maxX ? posX + width : maxX;
                        lastCell = rightEdge % 16 != 0 ? rightEdge / 16 : (rightEdge / 16) - 1;
                        // Middle column under the box centre. It is tested only when it differs
                        // from both corner columns.
                        middleCell = (((posX + width / 2) % 16) != 0) ? ((posX + (width / 2)) / 16) : (((posX + width / 2) / 16) - 1);
                        // A tile blocks only when its value masked with TileFlags.SOLID equals
                        // exactly 1.
                        if (((tiles[edgeCell][firstCell] & TileFlags.SOLID) - 1) == 0) {
                            // Weights 10, 20 and 30 make each combination a distinct sum: 10 left
                            // corner only, 20 right corner only, and 30 to 60 for both corners or
                            // anything that includes the middle.
                            hits = 10;
                        }
                        if (((tiles[edgeCell][lastCell] & TileFlags.SOLID) - 1) == 0) {
                            hits += 20;
                        }
                        if (middleCell != lastCell && middleCell != firstCell && ((tiles[edgeCell][middleCell] & TileFlags.SOLID) - 1) == 0) {
                            hits += 30;
                        }
                        // The step crosses into the blocked row by less than a step, so it returns
                        // the near code. Example: the edge moves to 33 with step 4; 33 - 32 = 1 <
                        // 4, so it returns 4.
                        if (hits > 0 && ((posY + stepLength) - edgeCell * 16) < stepLength) {
                            return 4;
                        }
                        // A single blocked corner gives a slide direction away from it: the left
                        // corner gives 3 (slide toward larger x) and the right corner gives 2.
                        // Other sums block.
                        switch (hits) {
                            case 10:
                                result = 3;
                                break;

                            case 20:
                                result = 2;
                                break;

                            case 30:
                            case 40:
                            case 50:
                            case 60:
                                result = 9;
                                break;
                        }
                        break;

                    case 1:
                        if ((posY - height - stepLength) < 0) {
                            return (byte) (((posY - height - stepLength) * -1 >= stepLength) ? 9 : 5);
                        }
                        if ((posY - height - stepLength) == 0) {
                            return -1;
                        }
                        // The top edge is inclusive, so plain division gives its row without the
                        // exclusive-edge adjustment.
                        edgeCell = (posY - height - stepLength) / 16;
                        firstCell = posX / 16;
                        rightEdge = posX + width < maxX ? posX + width : maxX;
                        lastCell = rightEdge % 16 != 0 ? rightEdge / 16 : (rightEdge / 16) - 1;
                        middleCell = (((posX + width / 2) % 16) != 0) ? ((posX + (width / 2)) / 16) : (((posX + width / 2) / 16) - 1);
                        if (((tiles[edgeCell][firstCell] & TileFlags.SOLID) - 1) == 0) {
                            hits = 10;
                        }
                        if (((tiles[edgeCell][lastCell] & TileFlags.SOLID) - 1) == 0) {
                            hits += 20;
                        }
                        if (middleCell != lastCell && middleCell != firstCell && ((tiles[edgeCell][middleCell] & TileFlags.SOLID) - 1) == 0) {
                            hits += 30;
                        }
                        // Distance from the new top edge to the bottom of the blocked row. Less
                        // than a step gives 5.
                        if (hits > 0 && (edgeCell + 1) * 16 - (posY - height - stepLength) < stepLength) {
                            return 5;
                        }
                        switch (hits) {
                            case 10:
                                result = 3;
                                break;

                            case 20:
                                result = 2;
                                break;

                            case 30:
                            case 40:
                            case 50:
                            case 60:
                                result = 9;
                                break;
                        }
                        break;

                    case 2:
                        if ((posX - stepLength) < 0) {
                            return (byte) (((posX - stepLength) * -1 >= stepLength) ? 9 : 6);
                        }
                        if ((posX - stepLength) == 0) {
                            return -1;
                        }
                        // For side moves the rows vary: firstCell is the bottom row (exclusive
                        // edge), lastCell the top row and middleCell the centre row.
                        edgeCell = (posX - stepLength) / 16;
                        firstCell = posY % 16 != 0 ? posY / 16 : (posY / 16) - 1;
                        lastCell = (posY - height) / 16;
                        middleCell = (posY - height / 2) / 16;
                        if (((tiles[firstCell][edgeCell] & TileFlags.SOLID) - 1) == 0) {
                            hits = 10;
                        }
                        if (((tiles[lastCell][edgeCell] & TileFlags.SOLID) - 1) == 0) {
                            hits += 20;
                        }
                        if (middleCell != lastCell && middleCell != firstCell && ((tiles[middleCell][edgeCell] & TileFlags.SOLID) - 1) == 0) {
                            hits += 30;
                        }
                        // Distance from the new left edge to the right side of the blocked column.
                        // Less than a step gives 6.
                        if (hits > 0 && (edgeCell + 1) * 16 - (posX - stepLength) < stepLength) {
                            return 6;
                        }
                        // Bottom row only gives 1 (slide toward smaller y) and top row only gives
                        // 0. Other sums block.
                        switch (hits) {
                            case 10:
                                result = 1;
                                break;

                            case 20:
                                result = 0;
                                break;

                            case 30:
                            case 40:
                            case 50:
                            case 60:
                                result = 9;
                                break;
                        }
                        break;

                    case 3:
                        if ((posX + width + stepLength) > maxX) {
                            return (byte) (((posX + width + stepLength) - maxX >= stepLength) ? 9 : 7);
                        }
                        if ((posX + width + stepLength) == maxX) {
                            return -1;
                        }
                        // The new right edge is exclusive, adjusted the same way as the bottom
                        // edge when moving down.
                        edgeCell = (posX + width + stepLength) % 16 != 0 ? (posX + width + stepLength) / 16 : ((posX + width + stepLength) / 16) - 1;
                        firstCell = posY % 16 != 0 ? posY / 16 : (posY / 16) - 1;
                        lastCell = (posY - height) / 16;
                        middleCell = (posY - height / 2) / 16;

                        if (((tiles[firstCell][edgeCell] & TileFlags.SOLID) - 1) == 0) {
                            hits = 10;
                        }
                        if (((tiles[lastCell][edgeCell] & TileFlags.SOLID) - 1) == 0) {
                            hits += 20;
                        }
                        if (middleCell != lastCell && middleCell != firstCell && ((tiles[middleCell][edgeCell] & TileFlags.SOLID) - 1) == 0) {
                            hits += 30;
                        }
                        // Part of the step that falls inside the blocked column. Less than a step
                        // gives 7.
                        if (hits > 0 && ((posX + width + stepLength) - edgeCell * 16) < stepLength) {
                            return 7;
                        }
                        switch (hits) {
                            case 10:
                                result = 1;
                                break;

                            case 20:
                                result = 0;
                                break;

                            case 30:
                            case 40:
                            case 50:
                            case 60:
                                result = 9;
                                break;
                        }
                        break;
                }
                break;
        }
        return result;
    }

    /**
     * Tests this NPC's box after one step against the other NPC's box, using the same codes as
     * checkTileCollision. Example facing 0: this box at posX 0, posY 32, 16 by 16, step 4; the
     * other at posX 10, posY 50, 16 by 16. The gaps are 10 and 14, both below 16, so they overlap;
     * the vertical overlap 16 - 14 = 2 is below 4, so it returns 4.
     */
    public final byte checkCollisionWith(Npc other) {
        byte result = -1;
        int centerX = 0;
        int centerY = 0;
        int otherWidth = other.width;
        int otherHeight = other.height;
        int horizontalGap = 0;
        int verticalGap = 0;
        // Half sizes use integer division, so a width of 15 counts as 7.
        switch (direction) {
            case 0: {
                int left = posX;
                int bottom = posY + stepLength;
                centerX = left + width / 2;
                centerY = bottom - height / 2;
                horizontalGap = Math.abs(centerX - (other.posX + otherWidth / 2));
                verticalGap = Math.abs(centerY - (other.posY - otherHeight / 2));
                // Returns -1 when the other NPC is not ahead in the direction of travel or shares
                // no x range with this box.
                if (other.posY < bottom || !(other.posX + otherWidth > left) || !(other.posX < left + width)) {
                    return -1;
                }
                // If the centre gaps reach the sum of half sizes on either axis the boxes do not
                // overlap, and the result stays -1.
                if (horizontalGap >= (width / 2 + otherWidth / 2) || verticalGap >= (height / 2 + otherHeight / 2)) {
                    break;
                }
                result = 9;
                // Overlap along the movement axis smaller than a step means the other NPC is
                // nearer than one step.
                if (((height / 2 + otherHeight / 2) - verticalGap) < stepLength) {
                    return 4;
                }
                // An NPC wholly on one side of this NPC's centre gives a slide to the other side.
                // One that straddles the centre leaves 9.
                if (other.posX + otherWidth <= centerX) {
                    result = 3;
                } else if (other.posX >= centerX) {
                    result = 2;
                }
                break;
            }

            case 1: {
                int left = posX;
                int bottom = posY - stepLength;
                centerX = left + width / 2;
                centerY = bottom - height / 2;
                horizontalGap = Math.abs(centerX - (other.posX + otherWidth / 2));
                verticalGap = Math.abs(centerY - (other.posY - otherHeight / 2));
                // Moving toward smaller y, it bails out when the other's top lies below this box's
                // new top or when the x ranges do not overlap.
                if (other.posY - otherHeight > (bottom - height) || !(other.posX + otherWidth > left) || !(other.posX < left + width)) {
                    return -1;
                }
                if (horizontalGap >= (width / 2 + otherWidth / 2) || verticalGap >= (height / 2 + otherHeight / 2)) {
                    break;
                }
                result = 9;
                if (((height / 2 + otherHeight / 2) - verticalGap) < stepLength) {
                    return 5;
                }
                if (other.posX + otherWidth <= centerX) {
                    result = 3;
                } else if (other.posX >= centerX) {
                    result = 2;
                }
                break;
            }

            case 2: {
                int left = posX - stepLength;
                int bottom = posY;
                centerX = left + width / 2;
                centerY = bottom - height / 2;
                horizontalGap = Math.abs(centerX - (other.posX + otherWidth / 2));
                verticalGap = Math.abs(centerY - (other.posY - otherHeight / 2));
                // Moving toward smaller x, only an NPC whose left edge is at or left of the new
                // left edge and whose y range overlaps counts.
                if (other.posX > left || other.posY <= bottom - height || !(other.posY - otherHeight < bottom)) {
                    return -1;
                }
                if (horizontalGap >= (width / 2 + otherWidth / 2) || verticalGap >= (height / 2 + otherHeight / 2)) {
                    break;
                }
                result = 9;
                // For id 0 the measurements that lead to the near test are printed to the log.
                if (npcId == 0) {
                    Log.print("************************************************************");
                    Log.print((new StringBuffer("XP=")).append(left).append(" YP=").append(posY).toString());
                    Log.print((new StringBuffer(" ownwidth=")).append(width).append(" : ownheight=").append(height).toString());
                    Log.print((new StringBuffer("center_H=")).append(centerX).append("  : center_V=").append(centerY).toString());
                    Log.print((new StringBuffer(" \u654C\u4EBAXP=")).append(other.posX).append(" D YP=").append(other.posY).toString());
                    Log.print((new StringBuffer(" D WID=")).append(otherWidth).append(" D HEI=").append(otherHeight).toString());
                    Log.print((new StringBuffer(" chuizhicha=")).append(verticalGap).toString());
                    Log.print((new StringBuffer(" shuipingcha=")).append(horizontalGap).toString());
                    Log.print((new StringBuffer("  steplength=")).append(stepLength).toString());
                    Log.print((new StringBuffer(" (owncheckWidth / 2 + othercheckWidth / 2) - shuipingcha=")).append((((width / 2 + otherWidth / 2) - horizontalGap))).toString());
                }
                if (((width / 2 + otherWidth / 2) - horizontalGap) < stepLength) {
                    return 6;
                }
                // An NPC wholly below the centre gives 1 (slide toward smaller y) and one wholly
                // above gives 0. Otherwise it stays 9.
                if (other.posY - otherHeight >= centerY) {
                    result = 1;
                } else if (other.posY <= centerY) {
                    result = 0;
                }
                break;
            }

            case 3: {
                int left = posX + stepLength;
                int bottom = posY;
                centerX = left + width / 2;
                centerY = bottom - height / 2;
                horizontalGap = Math.abs(centerX - (other.posX + otherWidth / 2));
                verticalGap = Math.abs(centerY - (other.posY - otherHeight / 2));
                // Moving toward larger x, only an NPC whose right edge passes the new right edge
                // and whose y range overlaps counts.
                if (!(other.posX + otherWidth > left + width) || other.posY <= bottom - height || !(other.posY - otherHeight < bottom)) {
                    return -1;
                }
                if (horizontalGap >= (width / 2 + otherWidth / 2) || verticalGap >= (height / 2 + otherHeight / 2)) {
                    break;
                }
                result = 9;
                if (((width / 2 + otherWidth / 2) - horizontalGap) < stepLength) {
                    return 7;
                }
                if (other.posY - otherHeight >= centerY) {
                    result = 1;
                } else if (other.posY <= centerY) {
                    result = 0;
                }
                break;
            }

            default:
                result = -1;
                break;
        }
        return result;
    }

    public final void enableTrace() {
        traceMove = true;
    }

    public final void disableTrace() {
        traceMove = false;
    }

    /**
     * Saves position, status and facing only if neither flag is set, then places the NPC. A second
     * call keeps the first saved state.
     */
    public final void saveAndMove(byte newDirection, int x, int y) {
        if (!(holding || hasBackup)) {
            hasBackup = true;
            savedDirection = direction;
            savedStatus = status;
            savedX = posX;
            savedY = posY;
        }
        setMotion(newDirection, x, y);
    }

    /**
     * Puts back the saved position and facing only. Status and both flags stay as they are.
     */
    public final void restoreState() {
        setMotion(savedDirection, savedX, savedY);
    }

    private final void setPhase(byte newStage, byte newSubStage) {
        // Clearing the lock lets the new walk take its first facing as the lock.
        lastDirection = -1;
        stage = newStage;
        subStage = newSubStage;
    }

    /**
     * Turns a facing and a distance into a target. Vertical facings use stage 5 (horizontal first)
     * and horizontal facings use stage 4 (vertical first), and since the other axis already
     * matches, only one leg moves. distance is a byte, so a walk reaches at most 127 pixels.
     */
    public final void walkDirection(byte dir, byte distance, byte newSubStage, boolean auto) {
        int x = 0;
        int y = 0;
        byte phase = 4;
        switch (dir) {
            case 0:
                x = posX;
                y = posY + distance;
                phase = 5;
                break;

            case 1:
                x = posX;
                y = posY - distance;
                phase = 5;
                break;

            case 2:
                x = posX - distance;
                y = posY;
                phase = 4;
                break;

            case 3:
                x = posX + distance;
                y = posY;
                phase = 4;
                break;
        }
        walkTo(phase, x, y, newSubStage, auto);
    }

    /**
     * Starts a walk: saves the current state if the slot is free, sets status 4, resets the frame
     * and the lock, and stores the target for advance.
     */
    public final void walkTo(byte phase, int x, int y, byte newSubStage, boolean auto) {
        autoMove = auto;
        if (!holding && !hasBackup) {
            hasBackup = true;
            savedDirection = direction;
            savedStatus = status;
            savedX = posX;
            savedY = posY;
        }
        status = 4;
        frameIndex = 0;
        setPhase(phase, newSubStage);
        targetX = x;
        targetY = y;
    }

    public final void queueCommand(byte command, byte arg) {
        queuedCommand = command;
        queuedArg = arg;
    }

    /**
     * Walks back to the saved position whether or not hasBackup is set, so the slot must have been
     * filled by an earlier save.
     */
    public final void returnToSaved(byte phase, byte newSubStage) {
        status = 4;
        frameIndex = 0;
        setPhase(phase, newSubStage);
        targetX = savedX;
        targetY = savedY;
    }

    /**
     * With backup it saves status and facing but not position, so savedX and savedY keep their
     * earlier values.
     */
    public final void setStatus(byte newStatus, boolean backup) {
        if (backup && !hasBackup && !holding) {
            hasBackup = true;
            savedStatus = status;
            savedDirection = direction;
        }
        frameIndex = 0;
        status = newStatus;
    }

    /**
     * Restores status and facing from the slot and frees it. Position is not restored.
     */
    public final void restoreBackup() {
        if (hasBackup) {
            hasBackup = false;
            status = savedStatus;
            direction = savedDirection;
            Log.print(" iam in back");
        }
    }

    /**
     * Drops both flags without restoring anything, so the next save overwrites the slot.
     */
    public final void clearFlags() {
        hasBackup = false;
        holding = false;
    }

    /**
     * Faces the opposite of the given facing. For example, facing 2 turns the NPC to 3, toward
     * whoever faces it. It also saves state under holding and sets status 6.
     */
    public final void turnTo(byte facing) {
        if (animCounter != 0) {
            animCounter = 0;
        }
        if (!(holding || hasBackup)) {
            holding = true;
            savedStatus = status;
            savedDirection = direction;
            savedX = posX;
            savedY = posY;
        }
        switch (facing) {
            case 0:
                direction = 1;
                break;

            case 1:
                direction = 0;
                break;

            case 2:
                direction = 3;
                break;

            case 3:
                direction = 2;
                break;
        }
        status = 6;
    }

    public final void endAction() {
        // Only a turn saved under holding is undone here. The facing comes back only when the
        // restored status is 1.
        if (holding) {
            status = savedStatus;
            switch (status) {
                case 1:
                    direction = savedDirection;
                    break;
            }
            holding = false;
            clearDirty();
        }
    }

    public final void markDirty(byte value) {
        // The argument is not used. Any call just sets the flag, which endAction clears.
        dirty = true;
    }

    public final void clearDirty() {
        if (dirty) {
            dirty = false;
        }
    }

    /**
     * gameWorld must not be null, because its moveRecorder is read at once.
     */
    public static void bindWorld(GameWorld gameWorld) {
        world = gameWorld;
        recorder = world.moveRecorder;
    }

    public static void release() {
        world = null;
        recorder = null;
    }
}
