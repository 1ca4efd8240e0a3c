/*
 * Lays out the body of a themed alert dialog: a card with a title, an optional message and
 * optional custom content, above a divider and one or two text buttons. It also sets the dim of
 * the hosting dialog window through DialogWindowEffect and fades the card in with
 * dialogSurfaceModifier. The card's corner shape comes from ThemeConfig. onConfirm and onDismiss
 * are only wired to the buttons and are never called by the card itself.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider

/**
 * maxHeight is a plain Float read as dp. dimAmount is passed to Window.setDimAmount, which takes
 * values from 0 to 1.
 */
@Composable
internal fun DialogCard(
    dimAmount: Float,
    maxHeight: Float,
    dismissLabel: String?,
    confirmLabel: String,
    onConfirm: () -> Unit,
    confirmColor: Color,
    stackButtons: Boolean,
    onDismiss: () -> Unit,
    title: String,
    text: String?,
    content: (@Composable ColumnScope.() -> Unit)?
) {
    // Null when the view is not hosted in a dialog window; DialogWindowEffect receives that null.
    val window = (LocalView.current.parent as? DialogWindowProvider)?.window

    // Rebuilt only when the window or dimAmount changes; SideEffect reapplies the same instance
    // after every successful composition.
    val windowEffect = remember(window, dimAmount) {
        DialogWindowEffect(window, dimAmount)
    }
    SideEffect(windowEffect)

    // Any corner style other than "continuous" uses the theme's own largeStyle shape.
    // corners.large is a number turned into dp for ContinuousShape.
    val shape = if (ThemeConfig.current().geometry.corner == "continuous") {
        ContinuousShape(ThemeConfig.current().corners.large.dp)
    } else {
        ThemeConfig.current().corners.largeStyle
    }
    // Container tone depends on the surface level and on the dark theme.
    val containerColor = containerColor(1)

    // Order matters: the outer padding lies outside the clip and background, so the edge spacing
    // stays unpainted. Clipping first lets a RectangleShape fill take the shape's outline. The
    // height cap is maxHeight read as dp.
    Column(
        modifier = Modifier
            .padding(horizontal = Spacing.edge)
            .widthIn(max = 300.dp)
            .heightIn(max = maxHeight.dp)
            .composed(factory = dialogSurfaceModifier)
            .clip(shape)
            .background(containerColor, RectangleShape)
    ) {
        // With fill = false, the body can shrink and scroll once the height cap is hit, keeping
        // the buttons below visible, and short content is not stretched.
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Spacing.content)
                .padding(top = Spacing.content, bottom = Spacing.item),
            verticalArrangement = Arrangement.spacedBy(Spacing.text),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Heading semantics let screen readers jump straight to the title.
            Text(
                title,
                Modifier.fillMaxWidth().semantics { heading() },
                color = ThemeConfig.current().textHi,
                textAlign = TextAlign.Center,
                style = textStyles().title
            )
            // A null text adds no child at all, so spacedBy leaves no empty gap for it.
            if (text != null) {
                Text(
                    text,
                    Modifier.fillMaxWidth(),
                    color = ThemeConfig.current().textLo,
                    textAlign = TextAlign.Center,
                    style = textStyles().body
                )
            }
            if (content != null) {
                // Custom content gets extra top padding on top of the spacedBy gap, plus its own
                // item spacing between its children.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = Spacing.section),
                    verticalArrangement = Arrangement.spacedBy(Spacing.item)
                ) {
                    content()
                }
            }
        }
        // The divider and buttons sit outside the scrolling body, so they stay in place while the
        // body scrolls.
        MessageDivider()
        // There are three layouts: the confirm button alone, the confirm button stacked above the
        // dismiss button when stackButtons, or dismiss left and confirm right at equal widths.
        if (dismissLabel == null) {
            // In every layout the third LinkLabel argument is true for confirm and false for
            // dismiss.
            LinkLabel(confirmLabel, onConfirm, true, confirmColor, Modifier.fillMaxWidth())
        } else if (stackButtons) {
            LinkLabel(confirmLabel, onConfirm, true, confirmColor, Modifier.fillMaxWidth())
            // Stacked buttons are split by a horizontal divider; side-by-side ones by the vertical
            // line Box below.
            MessageDivider()
            // The dismiss button always uses the muted text colour, never confirmColor.
            LinkLabel(dismissLabel, onDismiss, false, ThemeConfig.current().textLo, Modifier.fillMaxWidth())
        } else {
            // IntrinsicSize.Min bounds the row's height, so both buttons and the divider fill to
            // the taller button.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
            ) {
                LinkLabel(
                    dismissLabel,
                    onDismiss,
                    false,
                    ThemeConfig.current().textLo,
                    Modifier.weight(1f).fillMaxHeight()
                )
                // A vertical line DividerThickness dp wide in the theme's line colour.
                // fillMaxHeight works here because IntrinsicSize.Min fixes the row's height.
                Box(
                    Modifier
                        .width(DividerThickness.dp)
                        .fillMaxHeight()
                        .background(ThemeConfig.current().line, RectangleShape)
                )
                LinkLabel(confirmLabel, onConfirm, true, confirmColor, Modifier.weight(1f).fillMaxHeight())
            }
        }
    }
}
