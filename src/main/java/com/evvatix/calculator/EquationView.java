/*
 * Edit field for a calculator expression. When selecting, it treats identifiers, function names
 * with their "(" and bracketed "[...]" groups as single tokens. An insertion replaces the current
 * selection and may add a "*" prefix depending on Calculator.isOperatorNeeded for the character
 * before the cursor; selectAroundOffset then places the cursor. In insertMode edits leave a plain
 * cursor, while overwrite mode keeps a token or character selected so the next insert replaces it.
 */
package com.evvatix.calculator;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evvatix.calculator.model.Calculator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class EquationView extends EditText {

    public boolean insertMode = true;
    public boolean selectWord = true;

    public EquationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        // Suggestions are turned off on top of the input type given in XML.
        setRawInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    /**
     * Returns 0 at the start of the text; a negative selection start is treated as the end of the
     * text.
     */
    private char getCharBeforeCursor() {
        int sel = getSelectionStart();
        String text = getText().toString();
        if (sel < 0)
            sel = text.length();
        char c = 0;
        if (sel > 0)
            c = text.charAt(sel - 1);
        return c;
    }

    public void insertWithImplicitOperator(String mToken) {
        if (mToken == null || mToken.length() == 0)
            return;
        char c = mToken.charAt(0);
        char prev = getCharBeforeCursor();
        // A "*" is added only when both the previous character and the token's first character
        // satisfy isOperatorNeeded; the prefixed token then starts with "*", so
        // prefixImplicitOperator leaves it unchanged.
        if (prev != 0 && Calculator.Companion.isOperatorNeeded(prev)) {
            if (Calculator.Companion.isOperatorNeeded(c))
                mToken = "*" + mToken;
        }
        insertText(mToken, true);
    }

    public void insertText(String mToken, boolean insertOp) {
        if (mToken == null)
            return;
        if (insertOp)
            mToken = prefixImplicitOperator(mToken);
        int sel = getSelectionStart();
        getEditableText().replace(sel, getSelectionEnd(), mToken);
        // In overwrite mode this selects the token that follows the inserted text.
        selectAroundOffset(sel + mToken.length());
    }

    public void insertText(String mToken) {
        insertText(mToken, true);
    }

    public void backspace() {
        int sel = getSelectionEnd();
        // With no selection, the character before the cursor is selected first, so inserting ""
        // deletes it; an existing selection is deleted whole, and at offset 0 with no selection
        // nothing changes.
        if (sel - getSelectionStart() <= 0 && sel > 0)
            setSelection(sel - 1, sel);
        insertText("", true);
    }

    public void moveSelection(int offset) {
        int newPos = getSelectionStart() + offset;
        if (newPos < 0)
            newPos = 0;
        if (newPos > getEditableText().length())
            newPos = getEditableText().length();
        int newEnd;
        // In overwrite mode one character after the new position is selected when one exists;
        // otherwise the selection collapses to a cursor.
        if (!insertMode && (newEnd = newPos + 1) <= getEditableText().length())
            ;
        else
            newEnd = newPos;
        setSelection(newPos, newEnd);
    }

    public void moveCursorLeft() {
        selectAroundOffset(getSelectionStart() - 1);
    }

    public void moveCursorRight() {
        selectAroundOffset(insertMode ? getSelectionEnd() + 1 : getSelectionEnd());
    }

    public boolean getInsertMode() {
        return insertMode;
    }

    /**
     * The pixel column is kept so the cursor lands under the same x on the target line; going past
     * the last line moves to the end of the text, and going above the first line moves to 0.
     */
    public void moveCursorVertically(int offset) {
        float x = getLayout().getPrimaryHorizontal(getSelectionStart());
        int line = getLayout().getLineForOffset(getSelectionStart()) + offset;
        int pos;
        if (line >= getLineCount()) {
            pos = getText().length();
        } else if (line < 0) {
            pos = 0;
        } else {
            pos = getLayout().getOffsetForHorizontal(line, x);
        }
        selectAroundOffset(pos);
    }

    /**
     * If the given string starts with a letter (an identifier or a function)
     * and the character before the cursor needs an implicit operator, prefix it with "*".
     * @param string The string to insert.
     * @return The string with implicit operator prefix if necessary.
     */
    public String prefixImplicitOperator(String string) {
        if (string.length() == 0)
            return string;
        // Any case of "E" and exactly "pi" get no prefix.
        if (Character.isLetter(string.charAt(0))
                && !StringsKt.equals(string, "E", true)    // check if exponent
                && !Intrinsics.areEqual(string, "pi")) {
            char prev = getCharBeforeCursor();
            if (prev != 0 && Calculator.Companion.isOperatorNeeded(prev)) {
                string = "*" + string;
            }
        }
        return string;
    }

    /**
     * Offsets below 0 put the cursor at 0, and offsets at or past the end put it at the end. With
     * selectWord on, a "(" grows back over the function name before it, a "[" grows through the
     * next "]" or to the text's end, and a letter grows over the whole identifier plus a following
     * "(". Example: in "3+sin(2)" offset 3 gives the range 2..6, "sin(".
     */
    public void selectAroundOffset(int offset) {
        CharSequence text = getText();
        if (offset < 0) {
            setSelection(0);
            return;
        }
        int textLength = text.length();
        if (offset >= textLength) {
            setSelection(textLength);
            setCursorVisible(true);
            return;
        }

        int selStart = offset;
        int selEnd = selStart;
        char chAt = text.charAt(offset);
        if (selectWord) {
            if (chAt == '(') {
                selEnd++;
                // move back to start of function name
                while (selStart > 0 && Character.isLetter(text.charAt(selStart - 1))) {
                    selStart--;
                }
            } else if (chAt == '[') {
                // move forward to the closing bracket
                int i = offset + 1;
                while (i < textLength) {
                    selEnd++;
                    char ch = text.charAt(i);
                    if (ch == ']') {
                        selEnd++;
                        break;
                    }
                    i++;
                }
            } else if (Character.isLetter(chAt)) {
                // move back to start of identifier
                while (selStart > 0 && Character.isLetter(text.charAt(selStart - 1))) {
                    selStart--;
                }
                // move forward to end of identifier
                int i = offset;
                while (i < textLength) {
                    char ch = text.charAt(i);
                    if (Character.isLetter(ch)) {
                        selEnd++;
                        i++;
                        continue;
                    }
                    if (ch == '(')
                        selEnd++;
                    break;
                }
            }
        }
        if (selStart == selEnd) {
            if (selEnd < textLength)
                selEnd++;
            else if (selStart > 0)
                selStart--;
        }
        // In insert mode a multi-character token is selected only when moving forward; otherwise a
        // letter just behind offset is selected if selectWord is on, and in every other case a
        // plain cursor is left at the token start.
        if (insertMode) {
            if (offset > getSelectionStart()) {
                if (selEnd - selStart > 1) {
                    setSelection(selStart, selEnd);
                } else {
                    int i = offset - 1;
                    if (Character.isLetter(text.charAt(i)) && selectWord)
                        setSelection(i, offset);
                    else
                        setSelection(selStart);
                }
            } else
                setSelection(selStart);
        } else {
            setSelection(selStart, selEnd);
        }
    }

    public void toggleInsertMode() {
        setInsertMode(!insertMode);
    }

    /**
     * Switching to insert mode collapses the selection at its start; switching to overwrite mode
     * selects the token at the cursor.
     */
    public void setInsertMode(boolean insert) {
        insertMode = insert;
        int sel = getSelectionStart();
        if (insertMode) {
            setSelection(sel, sel);
        } else {
            selectAroundOffset(sel);
        }
    }

    public void setSelectWord(boolean selectWord) {
        this.selectWord = selectWord;
    }
}
