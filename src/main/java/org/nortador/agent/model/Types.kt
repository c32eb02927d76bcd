/*
 * Declares compile-time string constants naming intent, action, key event, agent operation and
 * render kinds; each value matches its constant's name suffix.
 */
package org.nortador.agent.model

const val TYPE_INTENT = "INTENT"
const val TYPE_ACTION = "ACTION"
const val TYPE_RENDER_RECOMMENDATIONS = "RENDER_RECOMMENDATIONS"
const val TYPE_AGENT_OPERATION = "AGENT_OPERATION"
const val TYPE_KEY_EVENT = "KEY_EVENT"
const val TYPE_RENDER_ALERT = "RENDER_ALERT"
const val TYPE_RENDER_EVENT = "RENDER_EVENT"
const val TYPE_RENDER_CONFIRMATION = "RENDER_CONFIRMATION"
