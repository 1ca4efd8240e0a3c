/*
 * Builds the animation specs that UI code requests, creating each spec when it is called. Every
 * builder, except the clarity branch of defaultSpringSpec, checks
 * SystemSettings.isAnimationDisabled() and returns snap() so values jump straight to their target.
 * The theme's geometry.motionStyle decides between clarity springs and the classic spring values.
 * Because settings and theme are read on each call, a caller picks up changes the next time it
 * asks for a spec.
 */
package app.ui

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import app.ui.theme.AppTheme

/**
 * This easing is shared by tweenSpec and easedOrSnap, so every duration-based tween in this file
 * uses the same curve.
 */
val standardEasing = CubicBezierEasing(0.2f, 0.0f, 0.0f, 1.0f)

val emphasizedEasing = CubicBezierEasing(0.3f, 0.0f, 0.8f, 0.15f)

fun tweenSpec(durationMs: Int): DurationBasedAnimationSpec<Float> {
    return if (SystemSettings.isAnimationDisabled()) {
        snap()
    } else {
        // The zero is the start delay, so the tween begins immediately.
        tween(durationMs, 0, standardEasing)
    }
}

// Motion is suppressed when system animations are off, reduce-motion is on, or the theme sets no intensity.
fun reducedMotion(): Boolean {
    return SystemSettings.isAnimationDisabled() ||
        SystemSettings.reduceMotion.value ||
        ThemeConfig.current().geometry.motionIntensity <= 0.0f
}

fun springSpec(dampingRatio: Float, stiffness: Float): FiniteAnimationSpec<Float> {
    return if (SystemSettings.isAnimationDisabled()) {
        snap()
    } else {
        spring(dampingRatio, stiffness)
    }
}

fun defaultSpringSpec(): FiniteAnimationSpec<Float> {
    val theme = ThemeConfig.current()
    // The comparison is exact and lowercase. ThemeConfig.parse only ever stores "clarity" or
    // "classic" here.
    return if (theme.geometry.motionStyle == "clarity") {
        AppTheme.springSpecClarity
    } else {
        // A damping ratio below 1 lets the spring overshoot slightly before it settles.
        springSpec(0.85f, Spring.StiffnessMedium)
    }
}

fun pressSpec(): FiniteAnimationSpec<Float> {
    val theme = ThemeConfig.current()
    return if (theme.geometry.motionStyle == "clarity") {
        // The clarity press spring uses no-bounce damping at medium stiffness, and it snaps when
        // system animations are off.
        if (SystemSettings.isAnimationDisabled()) {
            snap()
        } else {
            spring(Spring.DampingRatioNoBouncy, Spring.StiffnessMedium)
        }
    } else {
        // The classic press uses high stiffness with 0.9 damping, so it responds faster and
        // overshoots less than the default spring.
        springSpec(0.9f, Spring.StiffnessHigh)
    }
}

// Generic specs for colours, sizes and floats; both snap when system animations are off.
fun <T> standardSpec(): FiniteAnimationSpec<T> = easedOrSnap(250)

/**
 * Fades run 150 ms, while standardSpec runs 250 ms, with the same easing.
 */
fun <T> fadeSpec(): FiniteAnimationSpec<T> = easedOrSnap(150)

/**
 * The generic T lets colours, sizes and floats share one duration and easing rule.
 */
private fun <T> easedOrSnap(durationMs: Int): FiniteAnimationSpec<T> {
    return if (SystemSettings.isAnimationDisabled()) {
        snap()
    } else {
        tween(durationMs, 0, standardEasing)
    }
}
