/*
 * Builds the header bar in code and decides which of its children show. The constructor adds back,
 * menu, logo, title and search in that order, and the user-state view is appended at the end when
 * it is first needed. Every mode change and flag change goes through refresh(), which recomputes
 * each child's visibility from the mode set and the three flags. Click callbacks go to the single
 * listener, which may be null.
 */
package com.bralevo.unified.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralevo.unified.R;

import java.util.EnumSet;

/**
 * The header bar: back or menu button, logo, title, search button and the user's controls (login
 * and join, or balance, deposit and account). Which of them show is set by modes.
 */
public class HeaderViewImpl extends LinearLayout implements HeaderView {

    public interface Listener {
        void onBackClicked();

        void onMenuClicked();

        void onSearchClicked();

        void onTitleClicked();
    }

    @Nullable
    private Listener listener;
    /**
     * Holds each mode at most once, so adding a mode twice or removing an absent one only re-runs
     * refresh().
     */
    private final EnumSet<HeaderViewType> modes = EnumSet.noneOf(HeaderViewType.class);
    /**
     * All three flags start true, so these parts show as soon as their modes are added.
     */
    private boolean userStateControlEnabled = true;
    private boolean searchShown = true;
    private boolean depositShown = true;

    private final ImageButton backButton;
    private final ImageButton menuButton;
    private final ImageView logo;
    private final TextView titleView;
    private final ImageButton searchButton;
    /** The login and account controls; made when first shown, as they read the lobby's config. */
    @Nullable
    private UserStateView userStateView;

    public HeaderViewImpl(Context context) {
        this(context, null);
    }

    public HeaderViewImpl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageButton(context);
        backButton.setContentDescription("back");
        backButton.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        // With no listener set, a click does nothing; the listener is read at click time, so it
        // can be set after construction.
        backButton.setOnClickListener(v -> { if (listener != null) listener.onBackClicked(); });
        menuButton = new ImageButton(context);
        menuButton.setContentDescription("menu");
        menuButton.setImageResource(androidx.appcompat.R.drawable.abc_ic_menu_overflow_material);
        menuButton.setOnClickListener(v -> { if (listener != null) listener.onMenuClicked(); });
        logo = new ImageView(context);
        logo.setImageResource(R.drawable.placeholder);
        titleView = new TextView(context);
        titleView.setMaxLines(1);
        titleView.setOnClickListener(v -> { if (listener != null) listener.onTitleClicked(); });
        searchButton = new ImageButton(context);
        searchButton.setContentDescription("search");
        searchButton.setImageResource(androidx.appcompat.R.drawable.abc_ic_search_api_material);
        searchButton.setOnClickListener(v -> { if (listener != null) listener.onSearchClicked(); });
        addView(backButton);
        addView(menuButton);
        addView(logo);
        // Width 0 with weight 1 lets the title fill the space left between the left buttons and
        // the right-hand controls.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(searchButton);
        // Runs after every child exists; with no modes yet, everything is gone except the title,
        // which is invisible.
        refresh();
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Nullable
    public UserStateView getUserStateView() {
        return userStateView;
    }

    public boolean hasMode(HeaderViewType mode) {
        return modes.contains(mode);
    }

    @Override
    public void addMode(HeaderViewType mode) {
        modes.add(mode);
        refresh();
    }

    @Override
    public void removeMode(HeaderViewType mode) {
        modes.remove(mode);
        refresh();
    }

    @Nullable
    @Override
    public String getTitle() {
        CharSequence text = titleView.getText();
        return text == null ? null : text.toString();
    }

    @Override
    public void setTitle(@Nullable String title) {
        titleView.setText(title);
    }

    @Nullable
    @Override
    public String getTitleWithMode() {
        return getTitle();
    }

    @Override
    public void setTitleWithMode(@Nullable String title) {
        // Setting the text alone leaves the title hidden; adding TITLE makes it visible through
        // refresh().
        setTitle(title);
        addMode(HeaderViewType.TITLE);
    }

    @Override
    public boolean isSearchButtonShown() {
        // Reads the real visibility, so it is true only when the SEARCH mode is on and searchShown
        // is set.
        return searchButton.getVisibility() == VISIBLE;
    }

    @Override
    public void setSearchShown(boolean shown) {
        searchShown = shown;
        refresh();
    }

    @Override
    public void setDepositShown(boolean shown) {
        depositShown = shown;
        // Before the user-state view exists only the flag is stored; refresh() applies it when it
        // creates the view.
        if (userStateView != null) {
            userStateView.getDepositButton().setVisibility(shown ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean isUserStateControlEnabled() {
        return userStateControlEnabled;
    }

    @Override
    public void setUserStateControlEnabled(boolean enabled) {
        userStateControlEnabled = enabled;
        refresh();
    }

    /**
     * Visibility is derived from scratch each call, so the order of addMode and removeMode calls
     * does not matter, only the final set. For example, modes {MENU, BACK} show the back button
     * and hide the menu.
     */
    private void refresh() {
        backButton.setVisibility(visibleIf(modes.contains(HeaderViewType.BACK)));
        // Back replaces the menu button: a screen shows one way out.
        menuButton.setVisibility(visibleIf(modes.contains(HeaderViewType.MENU) && !modes.contains(HeaderViewType.BACK)));
        logo.setVisibility(visibleIf(modes.contains(HeaderViewType.LOGO)));
        // INVISIBLE rather than GONE keeps the title's weighted space, so search and the user
        // controls stay at the right end even without a title.
        titleView.setVisibility(modes.contains(HeaderViewType.TITLE) ? VISIBLE : INVISIBLE);
        searchButton.setVisibility(visibleIf(modes.contains(HeaderViewType.SEARCH) && searchShown));
        // Either USER_CONTROL or LOGIN asks for the user controls, but
        // setUserStateControlEnabled(false) hides them in every mode.
        boolean showUserControl = userStateControlEnabled
                && (modes.contains(HeaderViewType.USER_CONTROL) || modes.contains(HeaderViewType.LOGIN));
        // The view is created once, on the first refresh that needs it, and is never removed
        // afterwards; later refreshes only show or hide it.
        if (showUserControl && userStateView == null) {
            userStateView = new UserStateView(getContext());
            addView(userStateView);
            // Applies a setDepositShown call made before the view existed.
            userStateView.getDepositButton().setVisibility(visibleIf(depositShown));
        }
        if (userStateView != null) {
            // Hidden views use GONE, so they take no space.
            userStateView.setVisibility(visibleIf(showUserControl));
        }
    }

    private static int visibleIf(boolean shown) {
        return shown ? View.VISIBLE : View.GONE;
    }
}
