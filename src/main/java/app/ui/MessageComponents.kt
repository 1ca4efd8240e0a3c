/*
 * Compose building blocks for a messaging-style screen: a tappable text label, an initials avatar,
 * a button, a confirmation dialog, a selectable chip, a search field, a divider and a snackbar.
 * Each composable reads its colours from ThemeConfig.current() and its text styles from
 * textStyles() while composing. MessageDialog builds its action buttons from LinkLabel.
 * MessageButton and MessageChip share a rule that allows two lines of label once fontScale exceeds
 * 1.3, and both choose text on the accent colour from onAccent, or else a contrasting colour.
 * Remembered state is local to each composable, such as the interaction sources and MessageInput's
 * focus flag.
 */
package app.ui

import android.view.HapticFeedbackConstants
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlin.math.max

/**
 * A bare Float that is turned into dp at each use, so MessageDivider's height and the dark
 * snackbar's border always change together.
 */
val DividerThickness = 0.5f

@Composable
fun LinkLabel(
    text: String,
    onClick: () -> Unit,
    bold: Boolean,
    color: Color,
    modifier: Modifier
) {
    // Remembered so that the same instance feeds both clickable and the pressed-state collector
    // below; a new source on each recomposition would lose the pressed flag.
    val interactionSource = remember { MutableInteractionSource() }
    // The minimum height and the padding are applied around the clickable area, so the whole
    // padded label is tappable. indication is null, so the only press feedback is the dimming
    // below.
    Box(
        modifier = modifier
            .heightIn(min = Sizes.minTouch)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick
            )
            .composed {
                // Dim the label while it is pressed
                val pressed by interactionSource.collectIsPressedAsState()
                // While pressed the label drops to 60% opacity; otherwise the modifier chain is
                // returned unchanged.
                if (pressed) alpha(0.6f) else this
            }
            .padding(horizontal = Spacing.md, vertical = Spacing.sm),
        contentAlignment = Alignment.Center
    ) {
        // A null fontWeight leaves whatever weight textStyles().body already sets.
        Text(
            text = text,
            color = color,
            fontWeight = if (bold) FontWeight.SemiBold else null,
            textAlign = TextAlign.Center,
            style = textStyles().body
        )
    }
}

@Composable
fun Avatar(
    name: String,
    colorKey: String,
    size: Dp,
    modifier: Modifier
) {
    // colorForKey is called even for a blank key, but its result is only used when noKey is false.
    val baseColor = colorForKey(colorKey)
    // isBlank means a key of only spaces also gets the neutral inkRaised circle and textLo
    // initials.
    val noKey = colorKey.isBlank()
    // Initials scale with the avatar size
    val fontSize = with(LocalDensity.current) { (size * 0.42f).toSp() }
    Box(
        modifier = modifier
            .size(size)
            .background(
                if (!noKey) baseColor.copy(alpha = 0.16f) else ThemeConfig.current().inkRaised,
                CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // With a key, the initials are drawn 35% of the way from the key colour toward textHi,
        // over a 16% tint of the same colour.
        Text(
            text = initialsOf(name),
            color = if (!noKey) lerp(baseColor, ThemeConfig.current().textHi, 0.35f) else ThemeConfig.current().textLo,
            style = textStyles().title.copy(fontSize = fontSize, lineHeight = fontSize)
        )
    }
}

@Composable
fun MessageButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
    style: ButtonVariant,
    prefix: String?,
    enabled: Boolean,
    contentDescription: String?,
    icon: ImageVector?
) {
    val interactionSource = remember { MutableInteractionSource() }
    val view = LocalView.current
    val shape = AppShapes.control
    // A Primary button's content uses the theme's onAccent colour when one is set, otherwise black
    // or white, whichever contrasts with the accent.
    val (baseBackground, baseContent) = when (style) {
        // A Primary button fills with the accent colour. Secondary and Danger use a 14% tint of
        // their colour with full-strength text, and Ghost has no fill.
        ButtonVariant.Primary -> ThemeConfig.current().accent to
            (ThemeConfig.current().geometry.onAccent?.let { Color(it) } ?: ThemeHelper.contrastingColor(ThemeConfig.current().accent))
        ButtonVariant.Secondary -> ThemeConfig.current().accent.copy(alpha = 0.14f) to ThemeConfig.current().accent
        ButtonVariant.Ghost -> Color.Transparent to ThemeConfig.current().accent
        ButtonVariant.Danger -> ThemeConfig.current().down.copy(alpha = 0.14f) to ThemeConfig.current().down
    }
    // When disabled, a Ghost button stays transparent rather than gaining a filled background, and
    // every other variant falls back to inkRaised.
    val background = when {
        // Disabled states override the variant: a non-Ghost button turns inkRaised, and every
        // variant's content turns textLo.
        enabled -> baseBackground
        style == ButtonVariant.Ghost -> Color.Transparent
        else -> ThemeConfig.current().inkRaised
    }
    val contentColor = if (!enabled) ThemeConfig.current().textLo else baseContent
    // Primary buttons give haptic feedback before running the action
    val clickHandler: () -> Unit = if (style == ButtonVariant.Primary) {
        {
            // Only a Primary button adds the CONTEXT_CLICK haptic; the other variants pass onClick
            // straight through.
            view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            onClick()
        }
    } else {
        onClick
    }
    // Above 1.3x font scale the label may wrap onto a second line. Otherwise it stays on one line
    // without wrapping and ends in an ellipsis.
    val maxLines = if (LocalDensity.current.fontScale > 1.3f) 2 else 1
    var buttonModifier = modifier
        .layout { measurable, constraints ->
            val placeable = measurable.measure(constraints)
            // Measures the child with the incoming constraints and reports its size unchanged,
            // with the child placed at the origin.
            layout(placeable.width, placeable.height) { placeable.place(0, 0) }
        }
        .heightIn(min = if (style == ButtonVariant.Primary) 44.dp else 40.dp)
        .bounceClickable(interactionSource, clickHandler, enabled, shape, Role.Button, null, 0.98f, null, null)
        .background(background)
    // The semantics node is added only for a non-null description; otherwise the chain is left as
    // built.
    if (contentDescription != null) {
        buttonModifier = buttonModifier.semantics { this.contentDescription = contentDescription }
    }
    // The padding comes after the click and background modifiers, so it insets the content inside
    // the filled, tappable area. Ghost buttons get the narrow xs padding, and all others get lg.
    Row(
        modifier = buttonModifier.padding(
            horizontal = if (style == ButtonVariant.Ghost) Spacing.xs else Spacing.lg,
            vertical = Spacing.sm
        ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An icon takes precedence: when both an icon and a prefix are given, the prefix is not
        // shown. The prefix Text gets no explicit colour, so its look comes only from
        // buttonPrefix.
        if (icon != null) {
            AppIcon(icon, Modifier.padding(end = Spacing.sm), contentColor, Sizes.icon)
        } else if (prefix != null) {
            Text(
                text = prefix,
                modifier = Modifier.padding(end = Spacing.sm),
                style = textStyles().buttonPrefix
            )
        }
        Text(
            text = text,
            color = contentColor,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = maxLines > 1,
            maxLines = maxLines,
            style = textStyles().buttonLabel
        )
    }
}

@Composable
fun MessageDialog(
    title: String,
    onDismiss: () -> Unit,
    confirmLabel: String,
    onConfirm: () -> Unit,
    dismissLabel: String?,
    text: String?,
    isDestructive: Boolean,
    content: (@Composable ColumnScope.() -> Unit)?
) {
    // Stacking is only possible when there is a dismiss label. For example, "Cancel" (6) with
    // "Delete permanently" (18) gives a maximum of 18, which is over 14, so the buttons stack.
    val fontScale = LocalDensity.current.fontScale
    // Stack the buttons when a label is long or the font is scaled up
    val stackButtons = dismissLabel != null &&
        (fontScale > 1.3f || max(confirmLabel.length, dismissLabel.length) > 14)

    // Maximum height is 80% of the screen height
    val configuration = LocalConfiguration.current
    // For a screen 800dp tall, the card is capped at 640dp.
    val maxHeight = (configuration.screenHeightDp * 0.8f).dp

    // Only the alpha of the theme's scrim colour is used, and the scrim itself is always black.
    // Without a theme scrim, the alpha is 0.6 in dark mode and 0.4 in light mode.
    val scrimAlpha = ThemeConfig.current().geometry.scrim?.let { Color(it).alpha }
        ?: if (ThemeConfig.current().dark) 0.6f else 0.4f
    val confirmColor = if (isDestructive) ThemeConfig.current().down else ThemeConfig.current().accent

    // Turning off the platform default width lets the full-size Box below draw its own scrim
    // across the dialog window. The card's width then comes from its own padding and content.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = scrimAlpha)),
            contentAlignment = Alignment.Center
        ) {
            // The first lg padding acts as a margin outside the card, and the clip and background
            // shape the card. The second lg padding insets the content, and spacedBy puts md gaps
            // between the title, text, content and buttons.
            Column(
                modifier = Modifier
                    .padding(Spacing.lg)
                    .heightIn(max = maxHeight)
                    .clip(AppShapes.control)
                    .background(ThemeConfig.current().card)
                    .padding(Spacing.lg),
                verticalArrangement = Arrangement.spacedBy(Spacing.md)
            ) {
                Text(text = title, color = ThemeConfig.current().textHi, style = textStyles().title)
                if (text != null) {
                    Text(text = text, color = ThemeConfig.current().textLo, style = textStyles().body)
                }
                // The content runs in this Column's scope, so it shares the md spacing and appears
                // above the buttons.
                content?.invoke(this)
                // In the stacked layout the confirm button is on top and both buttons fill the
                // width. In the row layout the buttons are right-aligned, with dismiss to the left
                // of confirm.
                if (stackButtons) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        LinkLabel(confirmLabel, onConfirm, true, confirmColor, Modifier.fillMaxWidth())
                        // stackButtons already requires a non-null dismissLabel, but the compiler
                        // cannot smart-cast through that boolean, so the check is repeated here.
                        if (dismissLabel != null) {
                            LinkLabel(dismissLabel, onDismiss, false, ThemeConfig.current().textLo, Modifier.fillMaxWidth())
                        }
                    }
                } else {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        if (dismissLabel != null) {
                            LinkLabel(dismissLabel, onDismiss, false, ThemeConfig.current().textLo, Modifier)
                        }
                        LinkLabel(confirmLabel, onConfirm, true, confirmColor, Modifier)
                    }
                }
            }
        }
    }
}

@Composable
fun MessageChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    prefix: String? = null,
    color: Color? = null,
    enabled: Boolean = true,
    contentDescription: String? = null
) {
    val view = LocalView.current
    // When stretch is set, the chip fills the available width and centres its contents.
    val stretch = LocalStretchChips.current
    // Only the background is animated, toward accent or inkRaised, and it ignores enabled. The
    // content colour switches at once.
    val background by animateColorAsState(
        targetValue = if (selected) ThemeConfig.current().accent else ThemeConfig.current().inkRaised,
        animationSpec = standardSpec(),
        label = "ds-cl-chip"
    )
    val contentColor = when {
        // The disabled state wins over selection, so a disabled selected chip still shows textLo
        // text on the accent background.
        !enabled -> ThemeConfig.current().textLo
        selected -> ThemeConfig.current().geometry.onAccent?.let { Color(it) } ?: ThemeHelper.contrastingColor(ThemeConfig.current().accent)
        else -> ThemeConfig.current().textHi
    }
    val maxLines = if (LocalDensity.current.fontScale > 1.3f) 2 else 1
    // The outer Box uses the same pass-through layout as MessageButton and centres the chip within
    // whatever size the caller's modifier gives it.
    Box(
        modifier = modifier.layout { measurable, constraints ->
            val placeable = measurable.measure(constraints)
            layout(placeable.width, placeable.height) { placeable.place(0, 0) }
        },
        contentAlignment = Alignment.Center
    ) {
        // 32dp is the chip's minimum height and does not depend on the touch-size token.
        var chipModifier = Modifier.heightIn(min = 32.dp)
        if (stretch) {
            chipModifier = chipModifier.fillMaxWidth()
        }
        // Chips give haptic feedback before running the action
        val clickHandler: () -> Unit = {
            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
            onClick()
        }
        // The RadioButton role together with the selected semantics lets accessibility services
        // announce the chip as a selectable option. The horizontal padding comes last, so it lies
        // inside the tappable, filled area.
        Row(
            modifier = chipModifier
                .pressClickable(clickHandler, enabled, AppShapes.control, Role.RadioButton)
                .background(background)
                .semantics {
                    if (contentDescription != null) {
                        this.contentDescription = contentDescription
                    }
                    this.selected = selected
                }
                .padding(horizontal = Spacing.md),
            horizontalArrangement = if (stretch) {
                Arrangement.spacedBy(Spacing.xxs, Alignment.CenterHorizontally)
            } else {
                Arrangement.spacedBy(Spacing.xxs)
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A colour dot and a prefix can both be shown. The check mark appears only for a
            // selected chip that has neither of them.
            if (color != null) {
                Box(
                    modifier = Modifier
                        .size(Sizes.dot)
                        .background(color, CircleShape)
                )
            }
            if (prefix != null) {
                Text(text = prefix, style = textStyles().chipPrefix)
            }
            if (selected && prefix == null && color == null) {
                // The check icon is xxs smaller than the standard icon size.
                AppIcon(AppIcons.Check, tint = contentColor, size = Sizes.icon - Spacing.xxs)
            }
            Text(
                text = text,
                color = contentColor,
                fontWeight = if (selected) FontWeight.SemiBold else null,
                overflow = TextOverflow.Ellipsis,
                softWrap = maxLines > 1,
                maxLines = maxLines,
                style = textStyles().label
            )
        }
    }
}

@Composable
fun MessageInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    placeholder: String?,
    onSearch: (String) -> Unit,
    enabled: Boolean
) {
    // Set from the text field's focus events; it drives only the Cancel action's visibility.
    var isFocused by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The field takes all the width that the Cancel action does not use. It is a rounded
        // inkRaised box with the search icon at its start.
        Row(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 40.dp)
                .background(ThemeConfig.current().inkRaised, AppShapes.control)
                .padding(start = Spacing.md),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppIcon(AppIcons.Search, tint = ThemeConfig.current().textLo, size = Sizes.icon)
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = Spacing.sm, vertical = Spacing.sm)
                    .onFocusChanged { isFocused = it.isFocused },
                enabled = enabled,
                textStyle = textStyles().body.copy(color = ThemeConfig.current().textHi),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch(value) }),
                singleLine = true,
                cursorBrush = SolidColor(ThemeConfig.current().accent),
                decorationBox = { innerTextField ->
                    Box {
                        // The placeholder is drawn beneath the inner field in the same Box, and
                        // only while the value is empty and a placeholder is given.
                        if (value.isEmpty() && placeholder != null) {
                            Text(text = placeholder, color = ThemeConfig.current().textLo, style = textStyles().body)
                        }
                        innerTextField()
                    }
                }
            )
            // The clear button shows only for non-empty, enabled input. It clears through
            // onValueChange(""), so the caller must apply that value for the text to disappear.
            if (value.isNotEmpty() && enabled) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .pressClickable(onClick = { onValueChange("") }, shape = AppShapes.control, role = Role.Button)
                        .semantics { contentDescription = "Clear" },
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        modifier = Modifier
                            .size(Sizes.icon - Spacing.xs)
                            .background(ThemeConfig.current().textLo.copy(alpha = 0.55f), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        AppIcon(AppIcons.Close, tint = ThemeConfig.current().inkRaised, size = Spacing.md)
                    }
                }
            }
        }
        // Cancel slides in while the field is focused. When reducedMotion() is on, its shrink on
        // exit snaps at once; otherwise it takes a 120 ms tween.
        AnimatedVisibility(
            visible = isFocused,
            enter = fadeIn(fadeSpec()) + expandVertically(standardSpec()),
            exit = fadeOut(fadeSpec()) + shrinkVertically(
                if (reducedMotion()) snap() else tween(120, easing = FastOutLinearInEasing)
            )
        ) {
            // Clears the text and then the focus. Losing focus resets isFocused through
            // onFocusChanged, which hides this Cancel action again.
            TextAction("Cancel", {
                onValueChange("")
                focusManager.clearFocus()
            })
        }
    }
}

@Composable
fun MessageDivider(
    modifier: Modifier = Modifier
) {
    // A 0.5dp full-width bar in the theme's line colour.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(DividerThickness.dp)
            .background(ThemeConfig.current().line)
    )
}

@Composable
fun MessageSnackbar(
    data: SnackbarData
) {
    val actionLabel = data.visuals.actionLabel
    val shape = AppShapes.control
    // The outer padding comes before the 480dp width cap, so the padding lies outside the capped
    // width.
    var modifier = Modifier
        .padding(Spacing.xs)
        .widthIn(max = 480.dp)
    // Dark theme outlines the snackbar, light theme casts a shadow
    modifier = if (ThemeConfig.current().dark) {
        modifier.border(DividerThickness.dp, ThemeConfig.current().line, shape)
    } else {
        modifier.shadow(8.dp, shape, false, Color.Black.copy(alpha = 0.1f), Color.Black.copy(alpha = 0.14f))
    }
    val background = containerColor(1)
    // With an action or a dismiss icon at the end, the end padding shrinks from xs to xxs, since
    // those trailing controls have their own touch area.
    val hasTrailing = actionLabel != null || data.visuals.withDismissAction
    Row(
        modifier = modifier
            .clip(shape)
            .background(background)
            .heightIn(min = Sizes.minTouch)
            .padding(
                start = Spacing.xs,
                top = Spacing.xxs,
                end = if (hasTrailing) Spacing.xxs else Spacing.xs,
                bottom = Spacing.xxs
            ),
        horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The message takes the remaining width, so the action and dismiss controls stay at the
        // end.
        Text(
            text = data.visuals.message,
            modifier = Modifier.weight(1f),
            color = ThemeConfig.current().textHi,
            style = textStyles().label
        )
        if (actionLabel != null) {
            // performAction resolves the snackbar's result as ActionPerformed for whoever showed
            // it.
            TextAction(actionLabel, { data.performAction() }, compact = true)
        }
        if (data.visuals.withDismissAction) {
            // dismiss resolves the snackbar's result as Dismissed, not as an action.
            AppIconButton(
                onClick = { data.dismiss() },
                contentDescription = "Dismiss",
                tint = ThemeConfig.current().textLo,
                icon = AppIcons.Close
            )
        }
    }
}
