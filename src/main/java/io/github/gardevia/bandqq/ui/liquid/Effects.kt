package io.github.gardevia.bandqq.ui.liquid

import com.kyant.backdrop.effects.lens as backdropLens
import com.kyant.backdrop.effects.vibrancy as backdropVibrancy
import top.yukonga.miuix.kmp.blur.BackdropEffectScope

/**
 * Refracts the backdrop near the shape's edges (handed on to the backdrop library's lens). Any
 * [chromaticAberration] above 0 turns the library's colour fringing on.
 */
fun BackdropEffectScope.lens(
    refractionHeight: Float,
    refractionAmount: Float = refractionHeight,
    depthEffect: Boolean = false,
    chromaticAberration: Float = 0f,
) = backdropLens(refractionHeight, refractionAmount, depthEffect, chromaticAberration > 0f)

/** Raises the backdrop's saturation (the backdrop library's vibrancy). */
fun BackdropEffectScope.vibrancy() = backdropVibrancy()
