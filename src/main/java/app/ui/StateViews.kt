/*
 * Each view here takes its colours from ThemeConfig.current() and its type from textStyles(), so
 * all of them follow the active theme. None keeps state of its own; their callers pass in every
 * value. The whole-pane views share one layout, a column filling its space with Spacing.xl padding
 * and its children centred. Secondary text always uses the muted textLo colour.
 */
package app.ui

import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

// Whole-pane states (empty, error, loading) and the small status lines of a list screen.

/** A centred icon, a title and an optional message in the muted tone. */
@Composable
fun EmptyState(
    title: String,
    modifier: Modifier = Modifier,
    message: String? = null,
    icon: ImageVector? = null,
) {
    // spacedBy with CenterVertically both puts Spacing.sm between children and centres the whole
    // group in the full height.
    Column(
        modifier.fillMaxSize().padding(Spacing.xl),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (icon != null) {
            // Drawn at twice the normal icon size and hidden from accessibility by its null
            // description.
            Icon(icon, null, Modifier.size(Sizes.icon * 2), tint = ThemeConfig.current().textLo)
        }
        Text(title, color = ThemeConfig.current().textHi, textAlign = TextAlign.Center, style = textStyles().title)
        if (message != null) {
            Text(message, color = ThemeConfig.current().textLo, textAlign = TextAlign.Center, style = textStyles().body)
        }
    }
}

/** A failed load: icon, title, the error text and a "Try again" link. */
@Composable
fun ErrorState(
    message: String,
    icon: ImageVector?,
    onRetry: () -> Unit,
    title: String,
) {
    // There is no modifier parameter, so the pane always fills the space it is given.
    Column(
        Modifier.fillMaxSize().padding(Spacing.xl),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null icon falls back to the filled warning icon, tinted with the theme's down colour.
        Icon(icon ?: Icons.Filled.Warning, null, Modifier.size(Sizes.icon * 2), tint = ThemeConfig.current().down)
        Text(title, color = ThemeConfig.current().textHi, textAlign = TextAlign.Center, style = textStyles().title)
        Text(message, color = ThemeConfig.current().textLo, textAlign = TextAlign.Center, style = textStyles().body)
        // The retry label is always the English "Try again"; a tap calls onRetry.
        LinkLabel("Try again", onRetry, true, ThemeConfig.current().accent, Modifier)
    }
}

/** [rows] placeholder rows (a disc and two bars) shown while the first load runs. */
@Composable
fun SkeletonList(modifier: Modifier, rows: Int) {
    val fill = ThemeConfig.current().inkRaised
    // The column carries one "Loading" description for the whole skeleton. rows of zero or less
    // draws no rows, since repeat does not run.
    Column(
        modifier.fillMaxWidth().semantics { contentDescription = "Loading" },
        verticalArrangement = Arrangement.spacedBy(Spacing.lg),
    ) {
        repeat(rows) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Spacing.md)) {
                Box(Modifier.size(Sizes.avatar).background(fill, CircleShape))
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(Spacing.sm)) {
                    // A 12 dp bar at half the text column's width sits above a 10 dp bar at 80% of
                    // it.
                    Box(Modifier.fillMaxWidth(0.5f).height(12.dp).background(fill, RoundedCornerShape(4.dp)))
                    Box(Modifier.fillMaxWidth(0.8f).height(10.dp).background(fill, RoundedCornerShape(4.dp)))
                }
            }
        }
    }
}

/** Sends still waiting in the outbox, and whether they wait for the network. */
@Composable
fun SyncStatusBanner(
    pending: Int,
    online: Boolean,
    modifier: Modifier,
    compact: Boolean,
    onClick: (() -> Unit)?,
) {
    val warn = ThemeConfig.current().warn
    // Singular only for exactly 1, so 0 reads "0 messages waiting to send". When offline the
    // reason is added, e.g. pending 3 gives "3 messages waiting to send; you are offline, they go
    // out when you are back online".
    val text = (if (pending == 1) "1 message waiting to send" else "$pending messages waiting to send") +
        if (online) "" else "; you are offline, they go out when you are back online"
    val shape = RoundedCornerShape(ThemeConfig.current().corners.medium.dp)
    // The click comes before the background, so pressClickable's scale and clip also shrink the
    // tinted background. Without onClick the row has no press feedback or click semantics.
    Row(
        modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.pressClickable(onClick = onClick, shape = shape) else Modifier)
            .background(warn.copy(alpha = 0.14f), shape)
            .padding(horizontal = Spacing.md, vertical = if (compact) Spacing.xs else Spacing.sm),
        horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.Schedule, null, Modifier.size(Sizes.icon), tint = warn)
        // Compact shows a single line that ends in an ellipsis; otherwise the text wraps without
        // limit.
        Text(
            text,
            Modifier.weight(1f),
            color = ThemeConfig.current().textHi,
            maxLines = if (compact) 1 else Int.MAX_VALUE,
            overflow = TextOverflow.Ellipsis,
            style = textStyles().caption,
        )
    }
}

/** "Updated 5 minutes ago", with "Updating…" while a fetch is in flight. */
@Composable
fun LastUpdatedLabel(fetchedAt: Long, refreshing: Boolean) {
    // Read during composition; the label changes only when something recomposes it.
    val now = System.currentTimeMillis()
    // Older values go to DateUtils at minute resolution, e.g. data fetched 5 min 40 s ago reads
    // "Updated 5 minutes ago".
    val seen = when {
        // A zero or negative fetchedAt means nothing has been fetched yet.
        fetchedAt <= 0L -> null
        // Anything under a minute, including a fetchedAt in the future (a negative difference),
        // reads as just now.
        now - fetchedAt < DateUtils.MINUTE_IN_MILLIS -> "Updated just now"
        else -> "Updated " + DateUtils.getRelativeTimeSpanString(fetchedAt, now, DateUtils.MINUTE_IN_MILLIS)
    }
    Text(
        when {
            // While refreshing, the last time stays visible before the middle dot. "Not updated
            // yet" shows only when nothing was ever fetched and no refresh is running.
            refreshing && seen != null -> "$seen · Updating…"
            refreshing -> "Updating…"
            else -> seen ?: "Not updated yet"
        },
        color = ThemeConfig.current().textLo,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = textStyles().caption,
    )
}
