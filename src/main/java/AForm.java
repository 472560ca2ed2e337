/*
 * Full-screen Nokia canvas that shows a title over a background image, with either a two-column
 * high-score table or a block of word-wrapped text that scrolls upward by itself. setMessage wraps
 * the text into lineStr. showNotify loads the images and, for text, sets threadFlag and wakes the
 * thread the constructor started. That thread then repaints every 20 ms and moves the scroll
 * offset Movement and first drawn line startLine, using the range paint last drew. Up/down keys or
 * touches speed up or reverse the scroll, and the soft keys pass the stored commands to the
 * listener. A command, the end of the text or hideNotify clears threadFlag, and the thread parks
 * until the next showNotify.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * addCommand and removeCommand override the Displayable versions without calling them, so commands
 * live only in leftCommand and rightCommand and are fired from keyPressed.
 */
public class AForm extends FullCanvas implements Runnable {
    String defaultStr = "No Data ";
    String title;
    /**
     * setMessage fills indexes 0 to lineCount-1, and checkLength grows the array five slots at a
     * time, so slots past lineCount may still hold an earlier message's lines.
     */
    String[] lineStr = new String[5];
    byte lineCount;
    /**
     * Index of the first line paint draws; the run loop moves it by one as a line leaves the top
     * or is brought back.
     */
    byte startLine;
    /**
     * Copy of lineCount taken by setMessage, used only in the run loop's end test.
     */
    byte endLine;
    /**
     * One past the last line index paint drew in the latest frame.
     */
    byte lineEnd;
    byte spaceHeight = 6;
    /**
     * Line pitch (font height plus 3); also the amount Movement shifts by when startLine changes.
     */
    byte strHeight;
    /**
     * Measured once at construction; paint and setMessage both use these fixed values.
     */
    int width = getWidth();
    int height = getHeight();
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    byte displacing = (byte) (height / 21);
    int hg = font.getHeight();

    Command leftCommand;
    Command rightCommand;
    CommandListener parent;
    ParkMyCar midlet;

    Thread myThread = null;
    /**
     * Pixels the text has scrolled up; paint places the first drawn line at y 237 - Movement.
     */
    int Movement = 0;
    boolean scoreScreen;
    boolean threadFlag = false;
    /**
     * When set, moveToNext only stops scrolling instead of switching screens, and clears the flag.
     */
    public boolean storyflag = false;
    boolean keyLock;
    public Image upArrow;
    public Image downArrow;
    public Image back = null;
    public Image ok;

    public AForm(ParkMyCar midlet,String s) {
        title = s;
        this.midlet = midlet;
        // With a 14-pixel font: 14 + 6 - 3 = 17 pixels per line.
        strHeight = (byte) (font.getHeight() + spaceHeight - 3);
        // Started here, the thread parks until showNotify sets threadFlag.
        if (myThread == null) {
            myThread = new Thread(this);
            myThread.start();
        }
    }

    public void setTitle(String str) {
        title = str;
    }

    byte i = 0;
    byte Speedcounter;

    public void paint(Graphics g) {
        ParkMyCar.backLightOn();
        try {
            int anchor = Graphics.TOP | Graphics.LEFT;
            int currentY = 2;

            if (back != null) {
                g.drawImage(back, 0, 0, anchor);
            }
            
            if (title != null) {
                g.setColor(0xffffff);
                g.drawString(title, width/2, currentY+27, Graphics.TOP | Graphics.HCENTER);
            }
            g.setColor(235, 205, 205);
            g.setFont(font);
            // The title is compared by reference, not by contents.
            if (title == "High Scores") {
                // The font field is swapped here but ends as plain small again, its initial value,
                // which matters because setMessage measures text with the same field.
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
                g.setFont(font);
                g.drawString("NAME", width / 5, 100, Graphics.TOP | Graphics.LEFT);
                g.drawString("SCORE", width * 2 / 3 - 20, 100, Graphics.TOP | Graphics.LEFT);
                g.setColor(217, 232, 254);
                int i;
                // Six 23-pixel rows from y 97 (a header row plus five score rows); after the loop
                // i is 6, so the divider runs from 97 to 235.
                for (i = 0; i < 6; i++) {
                    g.drawRect(40, 97 + i * 23, width - 80, 23);
                }
                g.drawLine(width / 2, 97, width / 2, 97 + i * 23);
                // normalflag selects entries 0 to 4 (normal) or 5 to 9 (hard); either set is drawn
                // in rows 24 pixels apart from y 120.
                if (midlet.param.normalflag) {
                    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
                    g.setFont(font);
                    g.drawString("Normal Mode", width / 2, 65, Graphics.TOP | Graphics.HCENTER);
                    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                    g.setFont(font);
                    g.setColor(235, 205, 205);
                    for (i = 0; i < 5; i++) {
                        g.drawString(midlet.param.name[i], width / 5, 120 + i * 24, Graphics.TOP | Graphics.LEFT);
                        g.drawString(String.valueOf(midlet.param.highscores[i]), width * 2 / 3 - 20,
                                120 + i * 24, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
                    g.setFont(font);
                    g.drawString("Hard Mode", width / 2, 65, Graphics.TOP | Graphics.HCENTER);
                    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                    g.setFont(font);
                    g.setColor(235, 205, 205);
                    for (i = 5; i < 10; i++) {
                        g.drawString(midlet.param.name[i], width / 5, 120 + (i - 5) * 24, Graphics.TOP | Graphics.LEFT);
                        g.drawString(String.valueOf(midlet.param.highscores[i]), width * 2 / 3 - 20,
                                120 + (i - 5) * 24, Graphics.TOP | Graphics.LEFT);
                    }
                }

            } else {
                // scrolling text area between the title bar and the bottom arrows
                g.setClip(0, 55, width, 235);
                // A single line is centred at y 300 and does not scroll. Otherwise the first line
                // starts at 237 - Movement: showNotify sets Movement to -50, so it begins at 287
                // and rises.
                if (lineCount != 1) {
                    currentY += 235;
                    currentY -= Movement;
                    int i = startLine;
                    // Drawing stops at lineCount or at the first line whose bottom would reach
                    // height-10; lines above the clip top are drawn but clipped away.
                    for (; i < lineCount && (currentY + strHeight) < (height - 10);) {
                        g.drawString(lineStr[i], 45, currentY, Graphics.TOP | Graphics.LEFT);
                        currentY = currentY + strHeight;
                        i++;
                    }
                    // If startLine has passed lineCount the loop draws nothing and lineEnd equals
                    // startLine, which the run loop's end test relies on.
                    lineEnd = (byte) i;
                } else {
                    currentY = 300;
                    g.drawString(lineStr[0], width / 2, currentY, Graphics.TOP | Graphics.HCENTER);
                }
                // Clip reset so the arrows and the soft-key icon can be drawn outside the text
                // area.
                g.setClip(0, 0, width, height);
                if (lineEnd != lineCount && downArrow != null) {
                    // The down arrow shows while lines remain below. The up arrow shows past line
                    // 11 or once everything is drawn. Once scrolling stops the thread has dropped
                    // both, and they are skipped.
                    g.drawImage(downArrow, getWidth() - 45, 280, Graphics.TOP | Graphics.LEFT);
                }
                if ((lineEnd > 11 || lineEnd == lineCount) && upArrow != null) {
                    g.drawImage(upArrow, getWidth() - 45, 57, Graphics.TOP | Graphics.LEFT);
                }
            }
            g.setColor(255, 255, 255);
            // Only the left command has an icon, anchored at the bottom-left corner.
            if (leftCommand != null) {
                g.drawImage(ok, 0, height-2, Graphics.BOTTOM | Graphics.LEFT);
            }

        } catch (Exception e) {

        }
    }

    boolean touchtop = false;
    boolean downkeyPressed;
    boolean upkeyPressed;
    boolean downflg;
    boolean upflg;

    /**
     * myThread is never reset, so this loop lasts for the canvas's lifetime, alternating between
     * ticking while threadFlag is set and parking otherwise.
     */
    public void run() {
        try {
            Thread curThread = Thread.currentThread();
            while (curThread == myThread) {
                if (threadFlag) {

                    synchronized (this) {
                        // wait releases the monitor during the 20 ms pause, so the synchronized
                        // showNotify can run between ticks.
                        wait(20);
                    }
                    repaint();
                    // serviceRepaints lets paint finish first, so lineEnd below reflects the frame
                    // just drawn.
                    serviceRepaints();

                    if (scoreScreen) {
                        // Speedcounter adds to a base step of 2 pixels: holding down raises it one
                        // per tick up to 3 (5 px per tick), and after release it falls back one
                        // per tick to 0 while downflg is set.
                        if (downkeyPressed) {
                            if (Speedcounter < 3) {
                                Speedcounter++;
                            }
                        } else {
                            if ((Speedcounter > 0) && downflg) {
                                Speedcounter--;
                            } else {
                                downflg = false;
                            }
                        }
                        // Holding up once a line has left the top (touchtop), while an earlier
                        // line exists, lowers Speedcounter to as low as -8, a step of -6, so the
                        // text runs back down.
                        if (upkeyPressed && touchtop && startLine != 0) {
                            if (Speedcounter > -8) {
                                Speedcounter--;
                            }
                        } else {
                            if (!upflg && lineEnd <= 11 && upkeyPressed) {
                                Speedcounter = -2;
                            } else if (!upflg && lineEnd <= 11 && !downkeyPressed
                                    && !upkeyPressed) {
                                Speedcounter = 0;
                            }
                            // After up is released Speedcounter climbs back by one per tick, and
                            // upflg is cleared once it is no longer negative.
                            if (Speedcounter < 0 && upflg) {
                                Speedcounter++;
                            } else {
                                upflg = false;
                            }
                        }
                        Movement += (2 + Speedcounter);
                        // With strHeight 17: if up is held and Movement falls to 167 or less, the
                        // first line sits at y 70 or lower, so the previous line is brought back
                        // and Movement grows by 17 to keep every line in place.
                        if ((Movement <= (strHeight + 150)) && startLine > 0) {
                            if (upkeyPressed) {
                                startLine--;
                                Movement += strHeight;
                            }
                        } else if (Movement >= strHeight + 175) {
                            touchtop = true;
                            startLine++;
                            Movement -= strHeight;
                        }
                        // all lines have scrolled past: leave the screen
                        if (endLine <= (lineEnd - 1)) {
                            moveToNext();
                        }
                    }
                } else {
                    // With scrolling off, the thread drops the arrows and sleeps until showNotify
                    // calls notify. The flag is read again under the lock, so a showNotify that ran
                    // since the check above is not missed.
                    synchronized (this) {
                        if (!threadFlag) {
                            upArrow = null;
                            downArrow = null;
                            wait();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Clearing threadFlag makes the run loop park on its next pass. With storyflag the canvas
     * stays shown without its background; otherwise midlet.APPSTATE/10 is passed to ShowWindow.
     */
    public void moveToNext() {
        if (storyflag) {
            back = null;
            System.gc();
            threadFlag = false;
            storyflag = false;
        } else {
            threadFlag = false;
            midlet.ShowWindow(midlet.APPSTATE/10);
        }
    }

    /**
     * Only the slot holding that exact Command is cleared; any other command changes nothing.
     */
    public void removeCommand(Command c) {
        if (c == leftCommand) {
            leftCommand = null;
        } else if (c == rightCommand) {
            rightCommand = null;
        }
    }

    /**
     * BACK, CANCEL and EXIT go to the right soft key and every other type to the left; a later
     * command for the same side replaces the earlier one.
     */
    public void addCommand(Command c) {
        int type = c.getCommandType();
        if (type == Command.BACK || type == Command.CANCEL || type == Command.EXIT) {
            rightCommand = c;
        } else {
            leftCommand = c;
        }

    }

    /**
     * keyPressed sends commandAction to this listener; while it is null, neither soft key does
     * anything.
     */
    public void setCommandListener(CommandListener c) {
        parent = c;
    }

    // word-wraps msg into lineStr, breaking at spaces and line breaks
    public void setMessage(String msg) {
        // counter marks where the current word starts, tempWidth is that word's width including
        // the current character, and curWidth is the width already placed on the current line.
        int counter = 0;
        int tempWidth = 0;
        int curWidth = 0;
        int i = 0;
        // A line breaks once curWidth + tempWidth exceeds stdWidth - 30. Example: on a 240-pixel
        // screen with a 10-pixel "M", stdWidth is 210, so lines break past 180 pixels.
        int stdWidth = (width - font.stringWidth("M")) - 20;
        startLine = 0;
        lineCount = 0;
        lineStr[lineCount] = "";
        String temp = "";
        // The added space sends the last word through the space branch so it reaches lineStr; a
        // null msg becomes the text "null".
        msg = new StringBuffer(String.valueOf(msg)).append(" ").toString();
        char[] strData = msg.toCharArray();
        boolean space = false;
        for (i = 0; i < strData.length; i++) {
            tempWidth += font.charWidth(strData[i]);
            // A line break stores the pending word and starts an empty line; the break character
            // itself is not stored.
            if (strData[i] == '\r' || strData[i] == '\n') {
                lineStr[lineCount] = new StringBuffer(lineStr[lineCount]).append(
                        new String(strData, counter, i
                                - counter)).toString();
                lineCount++;
                checkLength(lineCount);
                lineStr[lineCount] = "";
                curWidth = 0;
                tempWidth = 0;
                counter = i + 1;
            } else if (strData[i] == ' ') {
                lineStr[lineCount] = new StringBuffer(lineStr[lineCount]).append(
                        new String(strData, counter, i
                                - counter)).append(" ").toString();
                tempWidth = 0;
                curWidth = font.stringWidth(lineStr[lineCount]);
                counter = i + 1;
                space = true;
            } else if ((tempWidth + curWidth) > (stdWidth - 10 * 3)) {

                if (space) {
                    lineCount++;
                    checkLength(lineCount);
                    lineStr[lineCount] = new String(strData, counter, i
                            - counter);
                    space = false;
                } else {
                    lineStr[lineCount] = new StringBuffer(lineStr[lineCount]).append(
                            new String(strData, counter, i
                                    - counter)).toString();
                    lineCount++;
                    checkLength(lineCount);
                    lineStr[lineCount] = "";
                }
                // Scanning resumes at character i, which is counted again as the first character
                // of the rest of the word.
                tempWidth = font.charWidth(strData[i]);
                curWidth = font.stringWidth(lineStr[lineCount]);
                counter = i;

            }
        }
        // The last line is counted too, even if it holds only the trailing space, and endLine
        // keeps that count.
        lineCount++;
        checkLength(lineCount);
        endLine = lineCount;
    }

    // grows lineStr by 5 entries when lineCount reaches its end
    public void checkLength(int lineCount) {
        // Called right after each lineCount increment and before that index is written, so growing
        // when the index equals the length keeps writes in bounds.
        if (lineCount == lineStr.length) {
            String[] temp = new String[(lineStr.length + 5)];
            System.arraycopy(lineStr, 0, temp, 0, lineStr.length);
            lineStr = null;
            lineStr = temp;
            System.gc();
        }
    }

    /**
     * Any release clears both direction flags, whatever the keyCode.
     */
    public void keyReleased(int keyCode) {
        downkeyPressed = false;
        upkeyPressed = false;
    }

    public void keyPressed(int keyCode) {

        // -1, -2, -6 and -7 are the Nokia codes for up, down, left soft key and right soft key.
        if (keyCode == -2) {
            downkeyPressed = true;
            downflg = true;
        }
        if (keyCode == -1) {
            upkeyPressed = true;
            upflg = true;
        }

        // keyLock is set by hideNotify and cleared by showNotify; the High Scores title bypasses
        // it.
        if (!keyLock || title == "High Scores") {
                
            if (keyCode == -6) {
                if (leftCommand != null && parent != null) {
                    midlet.playSound(5);
                    parent.commandAction(leftCommand, this);
                    // Runs after the listener and stops scrolling; the thread parks on its next
                    // pass.
                    threadFlag = false;
                }
            } else if (keyCode == -7) {
                if (rightCommand != null && parent != null) {
                    midlet.playSound(5);
                    parent.commandAction(rightCommand, this);
                    threadFlag = false;
                }
            }

        }
        this.repaint();
    }

    /**
     * Returns the index of the first space, or -1 if there is none (also for an empty string).
     */
    int getIndex(String msg) {
        for (int i = 0; i < msg.length(); i++) {
            if (msg.charAt(i) == ' ')
                return i;
        }
        return -1;
    }

    // Synchronized with the scroll thread's parking, which would otherwise drop the arrows loaded
    // here.
    public synchronized void showNotify() {
        // Images are loaded each time the canvas is shown because hideNotify drops them; a failed
        // load skips the loads after it, and paint skips a null background or arrows.
        try{
            back = Image.createImage("/dataform.png");
            ok = Image.createImage("/ok.png");
            upArrow = Image.createImage("/up.png");
            downArrow = Image.createImage("/down.png");
        } catch(Exception e){
            
        }
        downkeyPressed = false;
        upkeyPressed = false;
        if (title != "High Scores") {
            // Starts the first line at y 287 (237 + 50), near the bottom of the clip, from where
            // it scrolls up.
            Movement = -50;
            threadFlag = true;
            synchronized (this) {
                notify();
            }
        } else {
            // Fixed values for the score table; threadFlag is not set here, so the thread stays
            // parked.
            Movement = 78;
            startLine = 0;
            endLine = 2;
            lineEnd = 2;
            touchtop = false;
        }
        scoreScreen = true;
        keyLock = false;
        repaint();
    }
    protected void pointerPressed(int x , int y){
       // The lower-left touch box acts as the left soft key.
       if(x > 0 && x < 70 && y > 350 && y < 400 ){
    	   keyPressed(-6);
       }
       if(x > 180 && x < 210 && y > 42 && y < 65){ 
    	    keyPressed(-2);
    	    upkeyPressed = true;
            upflg = true;
       }
       if(x > 180 && x < 210 && y > 265 && y < 290){
    	   keyPressed(-1);
    	   downkeyPressed = true;
           downflg = true;
       }
        
    }
    /**
     * keyReleased clears both flags, so lifting the pointer in either arrow strip stops both
     * directions.
     */
    protected void pointerReleased(int x, int y){

            if(x > 180 && x < 210 && y > 42 && y < 65){ 
         	   keyReleased(-2);
            }
            if(x > 180 && x < 210 && y > 265 && y < 290){ 
          	   keyReleased(-1);
            }
             
    }
    
    /**
     * keyLock and scoreScreen stop soft-key commands and scroll updates, and clearing threadFlag
     * parks the thread. The images are dropped until showNotify reloads them, and touchtop is
     * reset, so scrolling back again needs a line to leave the top first.
     */
    public void hideNotify() {
        keyLock = true;

        threadFlag = false;

        scoreScreen = false;

        upArrow = null;
        downArrow = null;
        back = null;
        ok = null;
        touchtop = false;
        System.gc();

    }
}
