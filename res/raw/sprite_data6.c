int images[] = {2};
int frames[] = {2};
int frame0[][] = {{0, 0, 0, 0}};
int frame1[][] = {{1, 0, 0, 0}};
int actions[] = {1};
int action0[][] = {{0, 4, 0, 0}, {1, 4, 0, 0}};
