/*
 * Wraps the filter header's default parser so that an '&' in filter text combines two expressions
 * that must both match; other text and instant filtering go to the default parser unchanged.
 */
package jeeb.lib.sketch.extraction;

import java.text.ParseException;
import java.util.Arrays;

import javax.swing.RowFilter;

import net.coderazzi.filters.IParser;
import net.coderazzi.filters.gui.IFilterEditor;
import net.coderazzi.filters.gui.ParserModel;

public class MyParserModel extends ParserModel {

    public class MyParser implements IParser {

        private final IParser parser;

        public MyParser(IParser parser) {
            this.parser = parser;
        }

        @Override
        public RowFilter parseText(String expression) throws ParseException {
            if (!expression.contains("&")) {
                return parser.parseText(expression);
            } else {
                // The limit -1 keeps empty trailing pieces, so "a&" gives "a" and ""; the first
                // two pieces are parsed separately and joined with andFilter.
                String[] parts = expression.split("&", -1);

                RowFilter<Object, Object> left = parser.parseText(parts[0]);
                RowFilter<Object, Object> right = parser.parseText(parts[1]);

                return RowFilter.andFilter(Arrays.asList(left, right));
            }
        }

        @Override
        public InstantFilter parseInstantText(String expression) throws ParseException {
            return parser.parseInstantText(expression);
        }

        @Override
        public String escape(String s) {
            return parser.escape(s);
        }
    }

    @Override
    public IParser createParser(IFilterEditor editor) {
        return new MyParser(super.createParser(editor));
    }
}
