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

@Composable
internal fun ListItemContent(
    topInset: Float,
    bottomInset: Float,
    subtitle: String?,
    title: String,
    onTitleClick: () -> Unit,
    titleColor: Color,
    subtitleInline: Boolean,
    onSubtitleClick: () -> Unit,
    label: String,
    caption: String?,
    trailingContent: (@Composable ColumnScope.() -> Unit)?
) {
    // Null when the view is not hosted in a dialog window; DialogWindowEffect receives that null.
    val window = (LocalView.current.parent as? DialogWindowProvider)?.window

    // Rebuilt only when the window or topInset changes; SideEffect reapplies the same instance
    // after every successful composition.
    val windowEffect = remember(window, topInset) {
        DialogWindowEffect(window, topInset)
    }
    SideEffect(windowEffect)

    val shape = if (ThemeConfig.current().geometry.corner == "continuous") {
        ContinuousShape(ThemeConfig.current().corners.large.dp)
    } else {
        ThemeConfig.current().corners.largeStyle
    }
    // Container tone depends on the surface level and on the dark theme.
    val containerColor = containerColor(1)

    // Order matters: the outer padding lies outside the clip and background, so the edge spacing
    // stays unpainted. Clipping first lets a RectangleShape fill take the shape's outline. The
    // height cap is bottomInset read as dp.
    Column(
        modifier = Modifier
            .padding(horizontal = Spacing.edge)
            .widthIn(max = 300.dp)
            .heightIn(max = bottomInset.dp)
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
            Text(
                label,
                Modifier.fillMaxWidth().semantics { heading() },
                color = ThemeConfig.current().textHi,
                textAlign = TextAlign.Center,
                style = textStyles().title
            )
            if (caption != null) {
                Text(
                    caption,
                    Modifier.fillMaxWidth(),
                    color = ThemeConfig.current().textLo,
                    textAlign = TextAlign.Center,
                    style = textStyles().body
                )
            }
            if (trailingContent != null) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = Spacing.section),
                    verticalArrangement = Arrangement.spacedBy(Spacing.item)
                ) {
                    trailingContent()
                }
            }
        }
        MessageDivider()
        // There are three layouts: the title alone, the title stacked above the subtitle when
        // subtitleInline, or the subtitle left and the title right at equal widths.
        if (subtitle == null) {
            LinkLabel(title, onTitleClick, true, titleColor, Modifier.fillMaxWidth())
        } else if (subtitleInline) {
            LinkLabel(title, onTitleClick, true, titleColor, Modifier.fillMaxWidth())
            MessageDivider()
            LinkLabel(subtitle, onSubtitleClick, false, ThemeConfig.current().textLo, Modifier.fillMaxWidth())
        } else {
            // IntrinsicSize.Min bounds the row's height, so both buttons and the divider fill to
            // the taller button.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
            ) {
                LinkLabel(
                    subtitle,
                    onSubtitleClick,
                    false,
                    ThemeConfig.current().textLo,
                    Modifier.weight(1f).fillMaxHeight()
                )
                Box(
                    Modifier
                        .width(DividerThickness.dp)
                        .fillMaxHeight()
                        .background(ThemeConfig.current().line, RectangleShape)
                )
                LinkLabel(title, onTitleClick, true, titleColor, Modifier.weight(1f).fillMaxHeight())
            }
        }
    }
}
