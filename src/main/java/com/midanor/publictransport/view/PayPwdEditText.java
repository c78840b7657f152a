/*
 * Shows a row of digit boxes over an invisible numeric EditText that actually receives the input.
 * setup must run first, because it builds both the hidden field and the boxes that every other
 * method indexes. Each text change goes from the field's TextWatcher into fillViews, which copies
 * one character per box and moves the highlight to the next empty box, and then to the listener,
 * which also gets the finished text once the length reaches maxLength. Highlighting is a blink:
 * highlight points the shared currentView at one box and restarts cursorBlinker on the handler,
 * which swaps that box between the selected and normal backgrounds every second until its
 * callbacks are removed.
 */
package com.midanor.publictransport.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.utils.AppUtils;

/**
 * 支付密码输入控件，可任意自定义位数。
 */
public class PayPwdEditText extends RelativeLayout {
  /**
   * Saved from the constructor because the child views are only created later, in setup.
   */
  private Context context;
  private EditText editText;
  /**
   * One box per expected digit, where box i shows character i of the hidden field's text; null
   * until setup runs.
   */
  private TextView[] pwdViews;
  private LinearLayout pwdContainer;
  public PayPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }
  public PayPwdEditText(Context context) {
    this(context, null);
  }
  public PayPwdEditText(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * 设置密码框
   *
   * @param pwdTextViewBg6Digit 每个密码框的背景
   * @param pwdCount 密码框的数量
   * @param defaultRedTextColor 密码框文字的颜色
   * @param textSize 密码框文字的大小（sp）
   */
  public void setup(int pwdTextViewBg6Digit, int pwdCount, int defaultRedTextColor,int textSize) {
    // Must be set before createInputField, which builds its LengthFilter from maxLength. fillViews
    // and clearText loop to maxLength over pwdViews, so the box count and maxLength are kept equal
    // here.
    this.maxLength = pwdCount;
    createInputField();
    createPwdViews(pwdTextViewBg6Digit,pwdCount,defaultRedTextColor,textSize);
  }

  /**
   * Empties the field and every box and leaves only the first box blinking, ready for a new entry;
   * needs setup to have run.
   */
  public void resetViews() {
    clearText();
    for (int i=0;i<pwdViews.length;i++) {
      if (i == 0) {
        highlight(pwdViews[i]);
      } else {
        unhighlight(pwdViews[i]);
      }
    }
  }

  /**
   * Stops the one-second blink loop, which otherwise keeps reposting itself on the handler; the
   * box keeps whatever background the last tick set.
   */
  public void stopCursorBlink() {
    if (handler != null)
      handler.removeCallbacksAndMessages(null);
  }
  private void createInputField() {
    editText = new EditText(context);
    // No cursor, zero text size and no background keep the field itself invisible, so only the
    // boxes added later show its contents.
    editText.setCursorVisible(false);
    editText.setTextSize(0);
    editText.setBackgroundDrawable(null);
    editText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    // Caps input at maxLength characters, so with maxLength 6 a seventh digit is dropped before it
    // reaches the watcher.
    InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
    editText.setFilters(filters);
    editText.addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Moves the selection to the end of the text each time the text is about to change.
        Editable etable = editText.getText();
        Selection.setSelection(etable, etable.length());
      }
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      @Override
      public void afterTextChanged(Editable editable) {
        fillViews(editable);
        if(listener != null) {
          listener.onEditableChanged(editable);
        }
        // Auto send text if char count equals max length
        if (editable.length() == maxLength) {
          if (listener != null) {
            listener.onPwdCompleted(editable.toString().trim());
            if (pwdViews != null) {
              // Callbacks are removed before unhighlighting, otherwise the queued blink would
              // repaint the last highlighted box on its next tick.
              handler.removeCallbacksAndMessages(null);
              for (TextView value : pwdViews) {
                unhighlight(value);
              }
            }
          }
        }
      }
    });
    editText.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus stops the blink and puts every box back in the normal background.
        if (!hasFocus) {
          handler.removeCallbacksAndMessages(null);
          for (TextView value : pwdViews) {
            unhighlight(value);
          }
        }
      }
    });
    editText.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        editText.setFocusableInTouchMode(true);
        TextView view = null;
        // With 3 digits entered, index is 3 and box 3 is highlighted. With all maxLength digits
        // entered, there is no box at that index, so the last box is highlighted instead.
        int index = editText.getText().toString().length();
        if (null != pwdViews){
          for (int i = 0; i < pwdViews.length; i++) {
            view = pwdViews[i];
            if ( index == maxLength ){
              if (i == pwdViews.length-1){
                highlight(view);
              }else {
                unhighlight(view);
              }
            }else{
              if (i == index ){
                highlight(view);
              }else{
                unhighlight(view);
              }
            }
          }
        }
        // Returning false lets the touch continue to the EditText's own handling.
        return false;
      }
    });
    // The field fills this layout and is added first, so the box row added later by createPwdViews
    // is drawn over it.
    int matchParent = ViewGroup.LayoutParams.MATCH_PARENT;
    LayoutParams layoutParams = new LayoutParams(matchParent,matchParent);
    layoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    addView(editText, layoutParams);
  }
  /**
   * Each box is 30dp wide with an 8dp gap to the next, so six boxes span 6*30 + 5*8 = 220dp. The
   * background passed in is soon replaced, because the loop ends each box with highlight or
   * unhighlight, and these use the edit_num_bg drawables.
   */
  public void createPwdViews(int pwdTextViewBg6Digit, int pwdCount, int defaultRedTextColor,int textSize) {
    pwdContainer = new LinearLayout(context);
    LayoutParams layoutParams = new LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    pwdContainer.setLayoutParams(layoutParams);
    pwdContainer.setOrientation(LinearLayout.HORIZONTAL);
    addView(pwdContainer);
    pwdViews = new TextView[pwdCount];
    for (int i = 0; i < pwdViews.length; i++) {
      LinearLayout.LayoutParams pwdParams = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.MATCH_PARENT
      );
      TextView pwd = new TextView(context);
      pwd.setGravity(Gravity.CENTER);
      pwd.setWidth(AppUtils.dpToPx(30.0F));
      pwdViews[i]=pwd;
      pwdViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
      pwdViews[i].setBackgroundResource(pwdTextViewBg6Digit);
      // The colour argument is a colour resource id, resolved here through the resources.
      pwdViews[i].setTextColor(context.getResources().getColor(defaultRedTextColor));
      pwdViews[i].setInputType(InputType.TYPE_CLASS_NUMBER);
      if( i < pwdViews.length-1)
        pwdParams.rightMargin = AppUtils.dpToPx(8.0F);
      else
        pwdParams.rightMargin = 0;
      pwd.setLayoutParams(pwdParams);
      pwdContainer.addView(pwd);
      if (i == 0) {
        highlight(pwd);
      } else {
        unhighlight(pwd);
      }
    }
  }

  public void setShowPwd(boolean isVisible){
    int length = pwdViews.length;
    for (int i=0;i<length;i++){
      if (isVisible){
        pwdViews[i].setTransformationMethod(PasswordTransformationMethod.getInstance());
      }else {
        pwdViews[i].setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      }
    }
  }

  public void setInputType(int inputType) {

    for (int i=0,length=pwdViews.length;i<length;i++){
      pwdViews[i].setInputType(inputType);
    }
  }

  /**
   * Clearing the field also fires afterTextChanged, which runs fillViews and the listener with the
   * empty text.
   */
  private void clearText() {
    editText.setText("");
    for (int i = 0; i < maxLength; i++) {
      pwdViews[i].setText("");
    }
  }
  public void setOnTextFinishListener(OnTextFinishListener listener) {
    this.listener = listener;
  }
  private OnTextFinishListener listener;
  public interface OnTextFinishListener {
    void onPwdCompleted(String pwdText);
    void onEditableChanged(Editable editable);
  }
  /**
   * With 2 of 6 characters, boxes 0 and 1 show them, boxes 2 to 5 are cleared and box 2 is
   * highlighted. With all 6, every box is filled and unhighlighted. It indexes pwdViews up to
   * maxLength, so it relies on setup having created maxLength boxes.
   */
  public void fillViews(Editable editable) {
    if (editable.length() > 0) {
      int length = editable.length();
      for (int i = 0; i < maxLength; i++) {
        if(i < length) {
          char str;
          for(int j=0;j<length;j++){
            str = editable.charAt(j);
            pwdViews[j].setText(String.valueOf(str));
          }
        } else {
          pwdViews[i].setText("");
        }
        if(length < pwdViews.length) {
          if (i == length) {
            highlight(pwdViews[i]);
          } else {
            unhighlight(pwdViews[i]);
          }
        } else {
          unhighlight(pwdViews[i]);
        }
      }
    } else {
      for (int i = 0; i < maxLength; i++) {
        pwdViews[i].setText("");
        if (i == 0) {
          highlight(pwdViews[i]);
        } else {
          unhighlight(pwdViews[i]);
        }
      }
    }
  }
  /**
   * Only sets the normal background. A blink already queued for this box can still repaint it, so
   * callers that need it to stay normal remove the handler callbacks first.
   */
  private void unhighlight(TextView textView){
    textView.setBackgroundResource(R.drawable.edit_num_bg_normal);
  }
  /**
   * Does not paint the box itself. It restarts cursorBlinker for this box, and the first run,
   * posted right away, shows the selected background because cursorShown starts true. Only one box
   * blinks at a time, since currentView is shared.
   */
  private void highlight(TextView textView){
    cursorShown = true;
    currentView = textView;
    handler.removeCallbacks(cursorBlinker);
    handler.post(cursorBlinker);
  }
  /**
   * Default of 6, replaced by setup's pwdCount.
   */
  private int maxLength = 6;
  /**
   * Created with the view, so it posts to the looper of the thread that built the view.
   */
  private Handler handler = new Handler();
  private TextView currentView;
  /**
   * Alternates currentView between the selected and normal backgrounds, reposting itself every
   * 1000 ms: selected at 0 s, normal at 1 s, selected at 2 s, and so on until the callbacks are
   * removed.
   */
  private Runnable cursorBlinker = new Runnable() {
    @Override
    public void run() {
      if (cursorShown) {
        currentView.setBackgroundResource(R.drawable.edit_num_bg_select);
      } else {
        currentView.setBackgroundResource(R.drawable.edit_num_bg_normal);
      }
      cursorShown = !cursorShown;
      handler.postDelayed(this, 1000);
    }
  };
  private boolean cursorShown;
  /**
   * Returns an empty string before setup has created the field.
   */
  public String getPwdText() {
    if (editText != null) {
      return editText.getText().toString().trim();
    }
    return "";
  }
  public EditText getEditText() {
    return editText;
  }
  /**
   * 将dip或dp值转换为px值，保证尺寸大小不变
   */
  public static int dipToPx(Context context, float dipValue) {
    float density = context.getResources().getDisplayMetrics().density;
    return (int) (dipValue * density + 0.5f);
  }
  /**
   * Focuses the hidden field and then asks for the soft keyboard, since the boxes themselves take
   * no input.
   */
  public void requestPwdFocus() {
    editText.requestFocus();
    editText.setFocusable(true);
    editText.setFocusableInTouchMode(true);
    showKeyboard(editText);
  }
  public void showKeyboard(View v) {
    InputMethodManager imm = (InputMethodManager) AppUtils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
  }
}
