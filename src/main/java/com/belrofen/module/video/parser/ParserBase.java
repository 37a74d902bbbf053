/*
 * Base for parser outputs; unified converts one into a ParsedOutItem.
 */
package com.belrofen.module.video.parser;

import com.belrofen.module.video.entities.ParsedOutItem;

abstract public class ParserBase {
    abstract public ParsedOutItem unified(String from);
}
