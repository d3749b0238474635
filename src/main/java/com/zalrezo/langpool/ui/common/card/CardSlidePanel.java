/*
 * Walks a fixed set of three card views through an outline list: the constructor builds them,
 * updateUI binds them to the first outlines, and a drag, fling or vanishOnBtnClick slides the top
 * card off screen. When that animation ends, onTopCardVanished moves the same view to the back of
 * card_list and rebinds it to the outline two places after the new top, so views are recycled,
 * never created again. is_animating is set for the length of each throw and shuts out touches and
 * button throws meanwhile. The listener hears onCardVanish for the old index before index_shown
 * advances, then onShow for the new top.
 */
package com.zalrezo.langpool.ui.common.card;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of CardItemViews over an outline list. A horizontal drag or fling (or vanishOnBtnClick)
 * throws the top card out: type 0 to the left, 1 to the right. The thrown view is refilled with
 * the next outline and put at the bottom of the stack.
 */
public class CardSlidePanel extends FrameLayout {

    /**
     * Only this many views exist; while index_shown is n, outline n + i is bound to
     * card_list.get(i).
     */
    private static final int CARD_COUNT = 3;

    /**
     * Index 0 is the card that follows the finger and takes clicks; arrangeCards turns this order
     * into z-order and vertical offset.
     */
    private List<CardItemView> card_list = new ArrayList<>(); // top first
    private List<OutlineBean> outline_list = new ArrayList<>();
    /**
     * Outline index of the top card; once it reaches outline_list.size() the panel ignores touches
     * and button throws.
     */
    private int index_shown = 0;
    /**
     * 8 dp in pixels, e.g. 16 px at density 2, so the cards at depth 1 and 2 sit 16 and 32 px
     * lower than the top one.
     */
    private int card_offset;
    private boolean is_animating = false;

    private float down_x, down_y;
    private boolean is_dragging = false;
    private VelocityTracker velocity_tracker;
    /**
     * min_fling is eight times the system minimum fling velocity, so only a fast flick throws a
     * card that was not dragged a third of the width.
     */
    private int touch_slop, min_fling;

    public String source_type = "";
    public Activity parent_activity;
    public boolean is_random_picture = false;
    public boolean is_need_stop_webview = false;

    private CardSwitchListener cardSwitchListener;

    public interface CardSwitchListener {
        void onShow(int index);

        void onCardVanish(int index, int type);

        void onItemClick(View cardView, int index);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touch_slop = config.getScaledTouchSlop();
        min_fling = config.getScaledMinimumFlingVelocity() * 8;
        card_offset = (int) (8 * getResources().getDisplayMetrics().density);

        for (int i = 0; i < CARD_COUNT; i++) {
            final CardItemView card = new CardItemView(context);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Shortens each card by the largest translationY arrangeCards gives (card_offset times
            // 2), so the deepest card still ends inside the panel.
            params.bottomMargin = card_offset * (CARD_COUNT - 1);
            addView(card, 0, params);
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check runs at click time because cards change places in card_list; a
                    // click that reaches a lower card is dropped, and index_shown is read as it is
                    // then.
                    if (cardSwitchListener != null && card == card_list.get(0)) {
                        cardSwitchListener.onItemClick(v, index_shown);
                    }
                }
            });
            card_list.add(card);
        }
    }

    // -write-
    public void updateUI(List<OutlineBean> list) {
        // A null list counts as empty, which hides every card and disables input.
        outline_list = list != null ? list : new ArrayList<OutlineBean>();
        index_shown = 0;
        is_animating = false;
        for (int i = 0; i < card_list.size(); i++) {
            bindCard(card_list.get(i), i);
        }
        arrangeCards();
        if (cardSwitchListener != null) {
            cardSwitchListener.onShow(index_shown);
        }
    }

    /**
     * Clears any drag or throw left on a recycled view before binding; an index past the list end
     * hides the card, e.g. with two outlines the third card stays invisible.
     */
    private void bindCard(CardItemView card, int index) {
        card.animate().cancel();
        card.setTranslationX(0);
        card.setRotation(0);
        if (index >= outline_list.size()) {
            card.setVisibility(INVISIBLE);
            return;
        }
        card.setVisibility(VISIBLE);
        card.source_type = source_type;
        card.parent_activity = parent_activity;
        card.is_random_picture = is_random_picture;
        card.updateUI(outline_list.get(index));
    }

    private void arrangeCards() {
        // Walks bottom to top and brings each card to the front, so card 0 ends up on top; each
        // card moves down by card_offset times its depth.
        for (int i = card_list.size() - 1; i >= 0; i--) {
            CardItemView card = card_list.get(i);
            card.setTranslationY(card_offset * i);
            card.bringToFront();
        }
    }

    // /////////////////////////////////////////////////////////////////////////////
    // vanish
    public void vanishOnBtnClick(int type) {
        if (is_animating || index_shown >= outline_list.size())
            return;
        throwTopCard(type);
    }

    private void throwTopCard(final int type) {
        is_animating = true;
        // One and a half widths past the edge, e.g. -1620 px for type 0 or 1620 px for type 1 on a
        // 1080 px panel, so even a rotated card leaves the screen.
        float target_x = (type == 0 ? -1 : 1) * getWidth() * 1.5f;
        card_list.get(0).animate().translationX(target_x).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Cleared before onTopCardVanished runs, so input is open again by the time its
                // onShow callback fires.
                is_animating = false;
                onTopCardVanished(type);
            }
        });
    }

    /**
     * Example: with index_shown 4 the listener gets onCardVanish(4, type), the new top shows
     * outline 5, and the recycled view is bound to outline 7 at the bottom.
     */
    private void onTopCardVanished(int type) {
        CardItemView card = card_list.remove(0);
        if (is_need_stop_webview) {
            card.myCardVanish();
        }
        if (cardSwitchListener != null) {
            cardSwitchListener.onCardVanish(index_shown, type);
        }
        index_shown++;
        bindCard(card, index_shown + CARD_COUNT - 1);
        card_list.add(card);
        arrangeCards();
        if (cardSwitchListener != null) {
            cardSwitchListener.onShow(index_shown);
        }
    }

    // /////////////////////////////////////////////////////////////////////////////
    // touch
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves the gesture with the children, so card contents still get
        // their own touches.
        if (is_animating || index_shown >= outline_list.size())
            return false;
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down_x = ev.getX();
                down_y = ev.getY();
                is_dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - down_x;
                // The panel claims the gesture only when horizontal travel passes the touch slop
                // and is larger than the vertical travel, so vertical scrolling inside a card
                // still works.
                if (Math.abs(dx) > touch_slop && Math.abs(dx) > Math.abs(ev.getY() - down_y)) {
                    is_dragging = true;
                }
                break;
            default:
                break;
        }
        return is_dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (is_animating || index_shown >= outline_list.size())
            return false;
        trackVelocity(ev);
        CardItemView top = card_list.get(0);
        // Measured from down_x of the last ACTION_DOWN, which may have been recorded in
        // onInterceptTouchEvent.
        float dx = ev.getX() - down_x;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down_x = ev.getX();
                down_y = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                // Tilts ten degrees per panel width of travel, e.g. a drag of half the width gives
                // 5 degrees.
                top.setRotation(dx / getWidth() * 10);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocity_tracker.computeCurrentVelocity(1000);
                float vx = velocity_tracker.getXVelocity();
                is_dragging = false;
                // Throws only on ACTION_UP; direction comes from dx when the card passed a third
                // of the width, else from the velocity sign. Example on a 900 px panel: dx -400
                // throws left (0); dx 100 with vx -5000 above min_fling also throws left.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (Math.abs(dx) > getWidth() / 3 || Math.abs(vx) > min_fling)) {
                    throwTopCard((Math.abs(dx) > getWidth() / 3 ? dx : vx) < 0 ? 0 : 1);
                } else {
                    // Short drags, slow releases and ACTION_CANCEL all spring the card back in 150
                    // ms.
                    top.animate().translationX(0).rotation(0).setDuration(150);
                }
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

    /**
     * One tracker is obtained lazily and reused; clearing it on each ACTION_DOWN keeps the
     * velocity to the current gesture.
     */
    private void trackVelocity(MotionEvent ev) {
        if (velocity_tracker == null) {
            velocity_tracker = VelocityTracker.obtain();
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            velocity_tracker.clear();
        }
        velocity_tracker.addMovement(ev);
    }

    // /////////////////////////////////////////////////////////////////////////////
    // listener
    public void setCardSwitchListener(CardSwitchListener cardSwitchListener) {
        this.cardSwitchListener = cardSwitchListener;
    }

    /**
     * This setter and the three after it give the same listener to every card, so it stays in
     * place as views are recycled.
     */
    public void setOnMyListener(CardItemView.onMyListener listener) {
        for (CardItemView card : card_list) {
            card.setOnMyListener(listener);
        }
    }

    public void setOnBookSectionListener(CardItemAdapter.onBookSectionListener listener) {
        for (CardItemView card : card_list) {
            card.setOnBookSectionListener(listener);
        }
    }

    public void setOnExpressionListener(CardItemAdapter.onExpressionListener listener) {
        for (CardItemView card : card_list) {
            card.setOnExpressionListener(listener);
        }
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        for (CardItemView card : card_list) {
            card.setOnMyViewListener(viewListener);
        }
    }
}
