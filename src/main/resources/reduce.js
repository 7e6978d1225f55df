function(key, values){var reduceValue = {name:key, total:Array.sum(values)};return reduceValue;}
