/*
 * An empty class with no fields or methods; none of the event classes shown here extend it.
 */
package com.belrofen.module.video.event;

public class BaseEvent {
}
