function(key, reduceValue) {var reduceValue2 = {name:key, total:reduceValue.total == null ? reduceValue * 60 : reduceValue.total * 60};return reduceValue2;}
